package com.jwplayer.ui.views;

import android.content.Context;

/**
 * The settings menu; it holds the views of its four submenus.
 */
public final class MenuView extends ComponentView {

    private final ComponentView qualitySubmenuView;
    private final ComponentView captionsSubmenuView;
    private final ComponentView playbackRatesSubmenuView;
    private final ComponentView audiotracksSubmenuView;

    public MenuView(Context context) {
        super(context);
        qualitySubmenuView = new ComponentView(context);
        captionsSubmenuView = new ComponentView(context);
        playbackRatesSubmenuView = new ComponentView(context);
        audiotracksSubmenuView = new ComponentView(context);
        addView(qualitySubmenuView);
        addView(captionsSubmenuView);
        addView(playbackRatesSubmenuView);
        addView(audiotracksSubmenuView);
    }

    public final ComponentView getQualitySubmenuView() {
        return qualitySubmenuView;
    }

    public final ComponentView getCaptionsSubmenuView() {
        return captionsSubmenuView;
    }

    public final ComponentView getPlaybackRatesSubmenuView() {
        return playbackRatesSubmenuView;
    }

    public final ComponentView getAudiotracksSubmenuView() {
        return audiotracksSubmenuView;
    }
}
