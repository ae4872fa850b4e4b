/*
 * Carries the setup state to the page. Callers start from a fresh Builder or copy an existing
 * config into one, change what they need and build a new instance. Getters return the stored
 * references, including the playlist, the rates array and the JSON block, so a config and its
 * copies may share those objects. Nothing here checks the playlist index against the playlist, so
 * callers must keep it in range.
 */
package app.config;

import java.util.List;

import org.json.JSONObject;

import player.model.PlaylistItem;

import session.AdPod;

/**
 * The player's setup configuration: the playlist and the settings that WebPlayer.setupPlayer sends
 * to the page. Immutable; Builder makes changed copies.
 */
public final class MediaItemConfig
{
    /**
     * The items to play, in order. Null when the config has no playlist yet.
     */
    private final List<PlaylistItem> playlist;

    /**
     * Index of the item that plays first.
     */
    private final int playlistIndex;

    /**
     * Whether the player starts muted.
     */
    private final boolean mute;

    /**
     * Rates offered in the playback rate menu.
     */
    private final double[] playbackRates;

    /**
     * Public because PlayerState rebuilds the config from it when controls are shown or hidden.
     */
    public final UiConfig uiConfig;

    /**
     * The related-content block of the setup, or null. Kept by RelatedPlaylistContext.
     */
    private final JSONObject relatedConfig;

    /**
     * The stored preference that PlayerSettings applies, or null.
     */
    private final String preference;

    /**
     * The ad pod of the session, or null.
     */
    private final AdPod adPod;

    /**
     * When the next-up card shows, in seconds from the start of the item; zero or less counts back
     * from the end.
     */
    private final int nextUpOffset;

    /**
     * When the next-up card shows, in percent of the item's duration; 0 leaves nextUpOffset in use.
     */
    private final int nextUpOffsetPercent;

    /**
     * Each field takes the builder's reference as it is, so the list, the array and the JSON
     * object are shared with the builder.
     */
    private MediaItemConfig(Builder builder)
    {
        this.playlist = builder.playlist;
        this.playlistIndex = builder.playlistIndex;
        this.mute = builder.mute;
        this.playbackRates = builder.playbackRates;
        this.uiConfig = builder.uiConfig;
        this.relatedConfig = builder.relatedConfig;
        this.preference = builder.preference;
        this.adPod = builder.adPod;
        this.nextUpOffset = builder.nextUpOffset;
        this.nextUpOffsetPercent = builder.nextUpOffsetPercent;
    }

    public List<PlaylistItem> getPlaylist()
    {
        return playlist;
    }

    public int getPlaylistIndex()
    {
        return playlistIndex;
    }

    /**
     * Whether an item comes before the one at the index.
     */
    public boolean hasPrevious(int index)
    {
        // Depends only on the index and never looks at the playlist. Index 0 gives false; any
        // higher index gives true.
        return index > 0;
    }

    /**
     * Whether an item comes after the one at the index.
     */
    public boolean hasNext(int index)
    {
        // For three items, index 1 gives 1 < 2, true, and index 2 gives false. A null playlist
        // gives false. An empty one gives a bound of -1, so every index gives false.
        return playlist != null && index < playlist.size() - 1;
    }

    public boolean isMute()
    {
        return mute;
    }

    public double[] getPlaybackRates()
    {
        // Returns the stored array itself, so writes by the caller show in this config.
        return playbackRates;
    }

    public UiConfig getUiConfig()
    {
        return uiConfig;
    }

    public JSONObject getRelatedConfig()
    {
        return relatedConfig;
    }

    public String getPreference()
    {
        return preference;
    }

    public AdPod getAdPod()
    {
        return adPod;
    }

    public int getNextUpOffset()
    {
        return nextUpOffset;
    }

    public int getNextUpOffsetPercent()
    {
        return nextUpOffsetPercent;
    }

    public static class Builder {
        private List<PlaylistItem> playlist;
        private int playlistIndex;
        private boolean mute;
        /**
         * By default the rate menu offers five rates, from half to double speed.
         */
        private double[] playbackRates = {0.5, 1.0, 1.25, 1.5, 2.0};
        /**
         * The default UiConfig hides nothing and shows the title and description.
         */
        private UiConfig uiConfig = new UiConfig.Builder().build();
        private JSONObject relatedConfig;
        private String preference;
        private AdPod adPod;
        /**
         * With the percent left at 0, the card shows 10 seconds before the end of the item.
         */
        private int nextUpOffset = -10;
        private int nextUpOffsetPercent;

        public Builder(){}

        /**
         * Copies every setting of the source.
         */
        public Builder(MediaItemConfig config)
        {
            // The copy keeps the same list, array, UiConfig and JSONObject instances.
            this.playlist = config.playlist;
            this.playlistIndex = config.playlistIndex;
            this.mute = config.mute;
            this.playbackRates = config.playbackRates;
            this.uiConfig = config.uiConfig;
            this.relatedConfig = config.relatedConfig;
            this.preference = config.preference;
            this.adPod = config.adPod;
            this.nextUpOffset = config.nextUpOffset;
            this.nextUpOffsetPercent = config.nextUpOffsetPercent;
        }

        public Builder playlist(List<PlaylistItem> playlist)
        {
            this.playlist = playlist;
            return this;
        }

        public Builder playlistIndex(int playlistIndex)
        {
            this.playlistIndex = playlistIndex;
            return this;
        }

        public Builder mute(boolean mute)
        {
            this.mute = mute;
            return this;
        }

        public Builder playbackRates(double[] playbackRates)
        {
            this.playbackRates = playbackRates;
            return this;
        }

        public Builder uiConfig(UiConfig uiConfig)
        {
            this.uiConfig = uiConfig;
            return this;
        }

        public Builder relatedConfig(JSONObject relatedConfig)
        {
            this.relatedConfig = relatedConfig;
            return this;
        }

        public Builder setPreference(String preference)
        {
            this.preference = preference;
            return this;
        }

        public Builder adPod(AdPod adPod)
        {
            this.adPod = adPod;
            return this;
        }

        /**
         * The next-up card's offset: seconds from the start (zero or less: from the end), or, when
         * percent is not 0, percent of the duration.
         */
        public Builder nextUpOffset(int seconds, int percent)
        {
            // Both values are set together, so a later call replaces both. For a 200-second item,
            // (-10, 0) puts the card at 190 s, (30, 0) puts it at 30 s, and (0, 90) puts it at 180
            // s.
            this.nextUpOffset = seconds;
            this.nextUpOffsetPercent = percent;
            return this;
        }

        public MediaItemConfig build()
        {
            // The builder stays usable, and each build returns a new config.
            return new MediaItemConfig(this);
        }
    }
}
