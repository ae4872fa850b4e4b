package com.jwplayer.ui.views;

import android.content.Context;

/**
 * Holds one view for each player component the controls show. The container is itself the
 * PLAYER_CONTROLS_CONTAINER component; it starts hidden and the web player shows it once the page
 * is ready.
 */
public final class ControlsContainerView extends ComponentView {

    private final ComponentView overlayView;
    private final ComponentView controlbarView;
    private final ComponentView sideSeekView;
    private final ComponentView centerControlsView;
    private final ComponentView nextUpView;
    private final ComponentView logoView;
    private final ComponentView errorView;
    private final ComponentView playlistView;
    private final ComponentView castingMenuView;
    private final ComponentView chaptersView;
    private final ComponentView vastView;
    private final MenuView menuView;

    public ControlsContainerView(Context context) {
        super(context);
        overlayView = addComponent(new ComponentView(context));
        controlbarView = addComponent(new ComponentView(context));
        sideSeekView = addComponent(new ComponentView(context));
        centerControlsView = addComponent(new ComponentView(context));
        nextUpView = addComponent(new ComponentView(context));
        logoView = addComponent(new ComponentView(context));
        errorView = addComponent(new ComponentView(context));
        playlistView = addComponent(new ComponentView(context));
        castingMenuView = addComponent(new ComponentView(context));
        chaptersView = addComponent(new ComponentView(context));
        vastView = addComponent(new ComponentView(context));
        menuView = addComponent(new MenuView(context));
    }

    private <T extends ComponentView> T addComponent(T view) {
        addView(view);
        return view;
    }

    public final ComponentView getOverlayView() {
        return overlayView;
    }

    public final ComponentView getControlbarView() {
        return controlbarView;
    }

    public final ComponentView getSideSeekView() {
        return sideSeekView;
    }

    public final ComponentView getCenterControlsView() {
        return centerControlsView;
    }

    public final ComponentView getNextUpView() {
        return nextUpView;
    }

    public final ComponentView getLogoView() {
        return logoView;
    }

    public final ComponentView getErrorView() {
        return errorView;
    }

    public final ComponentView getPlaylistView() {
        return playlistView;
    }

    public final ComponentView getCastingMenuView() {
        return castingMenuView;
    }

    public final ComponentView getChaptersView() {
        return chaptersView;
    }

    public final ComponentView getVastView() {
        return vastView;
    }

    public final MenuView getMenuView() {
        return menuView;
    }
}
