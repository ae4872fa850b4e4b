/*
 * Holds the related handler that events are reported through, and prepares an event's payload by
 * tagging it with its feed id and serializing it.
 */
package app.related;

import handlers.RelatedHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports related events the SDK raises itself through the same handler the page's related events
 * come in by, so listeners see them alike.
 */
public final class RelatedEventTracker {
    /**
     * The handler of the page's "related" events.
     */
    public final RelatedHandler<?> dispatcher;

    public RelatedEventTracker(RelatedHandler<?> dispatcher)
    {
        this.dispatcher = dispatcher;
    }

    /**
     * The event's JSON text with the feed id added as "feedId".
     */
    public static String buildEventData(JSONObject event, String feedId)
    {
        try {
            // put changes the caller's object, so the event keeps feedId after this returns. A
            // null feedId removes the key instead of setting it.
            event.put("feedId", feedId);
        } catch (JSONException e) {
            // If put fails, the text is still returned, just without feedId.
            e.printStackTrace();
        }
        return event.toString();
    }
}
