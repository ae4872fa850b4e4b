/*
 * Settings menu view that owns one child view per submenu; the constructor creates and adds them,
 * and getters expose them.
 */
package com.jwplayer.ui.views;

import android.content.Context;

import player.PlayerComponent;

/**
 * The settings menu; it holds the views of its four submenus.
 */
public final class MenuView extends ComponentView {

    private final ComponentView qualitySubmenuView;
    private final ComponentView captionsSubmenuView;
    private final ComponentView playbackRatesSubmenuView;
    private final ComponentView audiotracksSubmenuView;

    public MenuView(Context context) {
        super(context, PlayerComponent.SETTINGS_MENU);
        // Each submenu starts gone like any ComponentView and is drawn only while the menu itself
        // is not gone.
        qualitySubmenuView = new ComponentView(context, PlayerComponent.SETTINGS_QUALITY_SUBMENU);
        captionsSubmenuView = new ComponentView(context, PlayerComponent.SETTINGS_CAPTIONS_SUBMENU);
        playbackRatesSubmenuView = new ComponentView(context, PlayerComponent.SETTINGS_PLAYBACK_SUBMENU);
        audiotracksSubmenuView = new ComponentView(context, PlayerComponent.SETTINGS_AUDIOTRACKS_SUBMENU);
        // Add order sets drawing order: the audio tracks submenu, added last, draws on top when
        // several are visible at once.
        addView(qualitySubmenuView);
        addView(captionsSubmenuView);
        addView(playbackRatesSubmenuView);
        addView(audiotracksSubmenuView);
    }

    /**
     * The getters return the instances added above; showing one of them does not show the menu.
     */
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
