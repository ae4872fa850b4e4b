package app.related;

import org.json.JSONObject;

/**
 * What the related-content feature keeps between setups: the related block of the current setup
 * and the feed last shown, and where related events go.
 */
public final class RelatedPlaylistContext {
    /**
     * Reports related events, such as a related item the user chose.
     */
    public final RelatedEventTracker eventTracker;

    /**
     * The feed last shown, or null.
     */
    public JSONObject feedData;

    /**
     * The id of the feed last shown, or null.
     */
    public String feedId;

    /**
     * The related block applied by the current setup, or null.
     */
    public JSONObject relatedConfig;

    public RelatedPlaylistContext(RelatedEventTracker eventTracker)
    {
        this.eventTracker = eventTracker;
    }

    /**
     * Takes over a setup's related block.
     */
    public void apply(JSONObject relatedConfig)
    {
        this.relatedConfig = relatedConfig;
    }
}
