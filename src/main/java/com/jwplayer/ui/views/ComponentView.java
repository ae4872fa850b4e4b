/*
 * Ties a framework view's visibility to its component's presenter. show makes the view visible and
 * subscribes once to the presenter's visibility LiveData; hide unsubscribes and makes the view
 * gone.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import ads.BasePresenter;

import controls.ComponentRegistry;
import controls.ComponentVisibility;

import player.PlayerComponent;

/**
 * The view of one player component inside the controls container. It starts hidden (gone). Once
 * shown, it is visible while its component's presenter is, and invisible otherwise.
 */
public class ComponentView extends FrameLayout implements ComponentVisibility {

    private final PlayerComponent component;
    /**
     * Null or false maps to INVISIBLE, never GONE, so a presenter alone can't make isShowing
     * return false.
     */
    private final Observer<Boolean> binding = visible -> setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.INVISIBLE);
    /**
     * The presenter's visibility while this view follows it.
     */
    private LiveData<Boolean> bound;

    public ComponentView(Context context, PlayerComponent component) {
        super(context);
        this.component = component;
        setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() != View.GONE;
    }

    @Override
    public void show(ComponentRegistry registry) {
        setVisibility(View.VISIBLE);
        BasePresenter presenter = registry.componentPresenters.get(component);
        // The null check keeps repeated show calls from adding a second subscription; with no
        // presenter the view simply stays visible.
        if (presenter != null && bound == null) {
            bound = presenter.getVisibilityState();
            bound.observe(registry.lifecycleOwner, binding);
        }
    }

    @Override
    public void hide() {
        // Removing the observer first keeps a late value from turning the view back on after it is
        // gone.
        if (bound != null) {
            bound.removeObserver(binding);
            bound = null;
        }
        setVisibility(View.GONE);
    }
}
