package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import controls.ComponentRegistry;
import controls.ComponentVisibility;

/**
 * The view of one player component inside the controls container. It starts hidden.
 */
public class ComponentView extends FrameLayout implements ComponentVisibility {

    public ComponentView(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void show(ComponentRegistry registry) {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }
}
