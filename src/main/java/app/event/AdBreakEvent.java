/*
 * Immutable player event carrying one ad break's data: its ad position and ad client, creative
 * details such as mime type, url, bitrate and size, identifiers, and an optional schedule parsed
 * from JSON during construction. Every field is final and set exactly once in the constructor.
 */
package app.event;

import ads.AdClient;
import ads.AdPosition;
import event.AdSchedule;
import org.json.JSONException;
import org.json.JSONObject;
import parsers.ScheduleParser;
import player.Player;

public class AdBreakEvent extends PlayerEvent {
    private final String tag;
    private final AdPosition source;
    private final AdClient item;
    private final String mimeType;
    private final String url;
    private final AdSchedule schedule;
    private final int bitrate;
    private final int index;
    private final String title;
    private final String description;
    private final int width;
    private final int height;
    private final String adSystem;
    private final String adId;

    /**
     * The schedule is resolved into a local before any field is assigned. adScheduleFactory is
     * only dereferenced when obj is non-null, so a null factory together with a null obj does not
     * fail.
     */
    public AdBreakEvent(Player player, int index, JSONObject obj, String tag, String title, AdClient item, AdPosition source, String description, int width, int height, String mimeType, String url, int bitrate, String adSystem, String adId, ScheduleParser adScheduleFactory) {
        super(player);

        // Stays null when obj is null or when parsing throws JSONException.
        AdSchedule schedule = null;
        // obj is the "adschedule" entry itself, as the parser hands it over
        if (obj != null) {
            try {
                schedule = adScheduleFactory.parse(obj);
            } catch (JSONException caught) {
                // Printing instead of rethrowing keeps construction from failing, so readers must
                // expect a null schedule even when obj was supplied.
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
