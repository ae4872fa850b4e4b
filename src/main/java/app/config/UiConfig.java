/*
 * Builds an allow-by-default view of the interface: a component counts as shown unless it is in
 * the hidden set. Builders start with nothing hidden and the title and description on, or copy an
 * existing config. Several queries, such as controls visibility and seek permission, are just
 * isShown for one component.
 */
package app.config;

import java.util.EnumSet;
import java.util.Set;

import player.PlayerComponent;

/**
 * Which parts of the player's interface are shown. A component is shown unless it was hidden.
 */
public final class UiConfig
{
    /**
     * The components that are hidden.
     */
    private final Set<PlayerComponent> hidden;

    /**
     * Whether the title of the current item is shown.
     */
    private final boolean displayTitle;

    /**
     * Whether the description of the current item is shown.
     */
    private final boolean displayDescription;

    /**
     * Whether the player starts in fullscreen.
     */
    private final boolean fullscreen;

    /**
     * Whether the playback rate menu is offered.
     */
    private final boolean playbackRatesEnabled;

    private UiConfig(Builder builder)
    {
        this.hidden = builder.hidden;
        this.displayTitle = builder.displayTitle;
        this.displayDescription = builder.displayDescription;
        this.fullscreen = builder.fullscreen;
        this.playbackRatesEnabled = builder.playbackRatesEnabled;
    }

    /**
     * True unless PLAYER_CONTROLS_CONTAINER is hidden.
     */
    public boolean isControlsVisible()
    {
        return !hidden.contains(PlayerComponent.PLAYER_CONTROLS_CONTAINER);
    }

    /**
     * True unless the component was hidden.
     */
    public boolean isShown(PlayerComponent component)
    {
        return !hidden.contains(component);
    }

    public boolean isDisplayTitle()
    {
        return displayTitle;
    }

    public boolean isDisplayDescription()
    {
        return displayDescription;
    }

    public boolean isFullscreen()
    {
        return fullscreen;
    }

    /**
     * Seeking from the controls is allowed while the side-seek component is shown.
     */
    public boolean isSeekAllowed()
    {
        // Hiding SIDE_SEEK therefore also disables seeking from the controls.
        return isShown(PlayerComponent.SIDE_SEEK);
    }

    public boolean isPlaybackRatesEnabled()
    {
        return playbackRatesEnabled;
    }

    public static class Builder {
        /**
         * An empty EnumSet means every component starts out shown.
         */
        private Set<PlayerComponent> hidden = EnumSet.noneOf(PlayerComponent.class);
        /**
         * The title and description default to shown; fullscreen and the rates menu default to
         * off.
         */
        private boolean displayTitle = true;
        private boolean displayDescription = true;
        private boolean fullscreen;
        private boolean playbackRatesEnabled;

        public Builder(){}

        /**
         * Copies the source's settings; a null source gives the defaults.
         */
        public Builder(UiConfig config)
        {
            if (config != null) {
                // A fresh set is made so that hiding or showing through this builder never changes
                // the source config's set.
                this.hidden = EnumSet.noneOf(PlayerComponent.class);
                this.hidden.addAll(config.hidden);
                this.displayTitle = config.displayTitle;
                this.displayDescription = config.displayDescription;
                this.fullscreen = config.fullscreen;
                this.playbackRatesEnabled = config.playbackRatesEnabled;
            }
        }

        public Builder show(PlayerComponent component)
        {
            // Showing a component that was never hidden, or hiding one twice, changes nothing,
            // because the set ignores both.
            hidden.remove(component);
            return this;
        }

        public Builder hide(PlayerComponent component)
        {
            hidden.add(component);
            return this;
        }

        public Builder playbackRatesEnabled(boolean enabled)
        {
            this.playbackRatesEnabled = enabled;
            return this;
        }

        public UiConfig build()
        {
            // For example, new Builder().hide(SIDE_SEEK).build() gives isSeekAllowed false and
            // isControlsVisible true.
            return new UiConfig(this);
        }
    }
}
