package app.event;

import media.ItemSource;
import media.MediaItem;
import org.json.JSONException;
import org.json.JSONObject;
import parser.JsonParser;
import player.Player;

/**
 * Ad break details. The schedule is the only field worked out in the constructor; every other
 * value is stored exactly as passed.
 */
public class AdBreakEvent extends PlayerEvent {
    public class Schedule extends ScheduleBase {
        protected Schedule() {
            super(0, null, null, null);
        }

    }
    
    private final String tag;
    private final ItemSource source;
    private final MediaItem item;
    private final String mimeType;
    private final String url;
    private final Schedule schedule;
    private final int bitrate;
    private final int index;
    private final String title;
    private final String description;
    private final int width;
    private final int height;
    private final String adSystem;
    private final String adId;

    public AdBreakEvent(Player player, int index, JSONObject obj, String tag, String title, MediaItem item, ItemSource source, String description, int width, int height, String mimeType, String url, int bitrate, String adSystem, String adId, JsonParser adScheduleFactory) {
        super(player);

        // Stays null when obj is null, when it has no "adschedule" key, or when parsing throws
        // JSONException.
        Schedule schedule = null;
        // The schedule is only parsed when the JSON carries an "adschedule" entry
        if (obj != null && obj.has("adschedule")) {
            try {
                // The parser gets the whole object, not just the "adschedule" entry, and its
                // result is cast to this event's Schedule type.
                schedule = (Schedule) adScheduleFactory.parse(obj);
            } catch (JSONException caught) {
                caught.printStackTrace();
            }
        }
        this.schedule = schedule;
        this.index = index;
        this.tag = tag;
        this.title = title;
        this.item = item;
        this.source = source;
        this.description = description;
        this.width = width;
        this.height = height;
        this.mimeType = mimeType;
        this.url = url;
        this.bitrate = bitrate;
        this.adSystem = adSystem;
        this.adId = adId;
    }
    
}
