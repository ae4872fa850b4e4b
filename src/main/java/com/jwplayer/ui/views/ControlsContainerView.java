/*
 * Builds the controls' view tree: one child view per player component, added in a fixed order and
 * each exposed through a getter. Every child starts gone, so nothing appears until something calls
 * show on it with a registry that holds the presenters.
 */
package com.jwplayer.ui.views;

import android.content.Context;

import player.PlayerComponent;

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
        // As a ComponentView itself, the container starts gone and hides all its children along
        // with it.
        super(context, PlayerComponent.PLAYER_CONTROLS_CONTAINER);
        // Add order is drawing order in a FrameLayout: the overlay sits at the bottom and the
        // settings menu, added last, draws above all the others.
        overlayView = addComponent(new ComponentView(context, PlayerComponent.OVERLAY));
        controlbarView = addComponent(new ComponentView(context, PlayerComponent.CONTROLBAR));
        sideSeekView = addComponent(new ComponentView(context, PlayerComponent.SIDE_SEEK));
        centerControlsView = addComponent(new ComponentView(context, PlayerComponent.CENTER_CONTROLS));
        nextUpView = addComponent(new ComponentView(context, PlayerComponent.NEXT_UP));
        logoView = addComponent(new ComponentView(context, PlayerComponent.LOGO_VIEW));
        errorView = addComponent(new ComponentView(context, PlayerComponent.ERROR));
        playlistView = addComponent(new ComponentView(context, PlayerComponent.PLAYLIST));
        castingMenuView = addComponent(new ComponentView(context, PlayerComponent.CASTING_MENU));
        chaptersView = addComponent(new ComponentView(context, PlayerComponent.CHAPTERS));
        // vastView is the ADS_CONTROL component's view.
        vastView = addComponent(new ComponentView(context, PlayerComponent.ADS_CONTROL));
        // The menu carries its own four submenu views as children, so they are not added here.
        menuView = addComponent(new MenuView(context));
    }

    /**
     * Generic so each field gets the exact type it was given, letting menuView stay a MenuView
     * while the view is added as a child in the same step.
     */
    private <T extends ComponentView> T addComponent(T view) {
        addView(view);
        return view;
    }

    /**
     * The getters return the same instances for the container's whole life, so callers can bind to
     * them once.
     */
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
