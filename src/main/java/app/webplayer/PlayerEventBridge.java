/*
 * Forwards each player event to the web page as a WebPlayerJs trigger call. The event name goes in
 * single quotes, and every argument is already JavaScript literal text: strings through quote,
 * numbers through String.valueOf, and JSON arrays and quality levels through their JSON form. Each
 * call passes the player id as its first argument.
 */
package app.webplayer;

import app.errors.ErrorType;
import parsers.QualityParser;
import quality.QualityLevel;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlayerEventBridge implements PlayerEventSink {
    private final WebPlayerJs js;

    private final QualityParser qualityFormatter = new QualityParser();

    public PlayerEventBridge(WebPlayerJs js)
    {
        this.js = js;
    }

    /**
     * JSON-quotes the text for use as a JavaScript string. String.valueOf turns a null argument
     * into the text null, so quote(null) gives the quoted string "null" rather than a JavaScript
     * null.
     */
    private static String quote(String value)
    {
        return JSONObject.quote(String.valueOf(value));
    }

    @Override
    public final void startTimers(String player)
    {
        // String.format wraps the name in single quotes, giving 'startTimers', the quoted form
        // WebPlayerJs takes.
        js.trigger(String.format("'%s'", "startTimers"), quote(player));
    }

    @Override
    public final void error(String player,
                            ErrorType type,
                            int severity,
                            int code)
    {
        // Severity goes as a bare number while code goes as a string, e.g. code 204 becomes the
        // quoted text "204".
        js.trigger(String.format("'%s'", "error"),
        quote(player),
        quote(type.name()),
        String.valueOf(severity),
        quote(String.valueOf(code)));
    }

    @Override
    public final void itemLoaded(String player)
    {
        js.trigger(String.format("'%s'", "itemLoaded"), quote(player));
    }

    @Override
    public final void seekableRangeChanged(String player,
                                     double seekbarFrom,
                                     double seekbarTo)
    {
        js.trigger(String.format("'%s'", "seekableRangeChanged"),
        quote(player),
        String.valueOf(seekbarFrom),
        String.valueOf(seekbarTo));
    }

    @Override
    public final void visualQuality(String player,
                                    boolean userSelected,
                                    QualityLevel quality,
                                    String manualLabel)
    {
        String mode = userSelected ? "manual" : "auto";
        // QualityParser turns the quality level into a JSON object, which is passed unquoted as an
        // object literal.
        js.trigger(String.format("'%s'", "visualQuality"),
            quote(player),
            quote(mode),
            this.qualityFormatter.toJson(quality).toString(),
            quote(manualLabel));
    }

    @Override
    public final void audioTracks(String player,
                                  JSONArray tracks,
                                  int index)
    {
        js.trigger(String.format("'%s'", "audioTracks"),
            quote(player), tracks.toString(), String.valueOf(index));
    }

    @Override
    public final void qualityChanged(String player,
                                     JSONArray levels,
                                     int index)
    {
        js.trigger(String.format("'%s'", "qualityChanged"),
            quote(player), levels.toString(), String.valueOf(index));
    }

    @Override
    public final void playerState(String player,
                                  PlaybackState state)
    {
        // Uses the event name state with the lower-case state name, e.g. "paused".
        js.trigger(String.format("'%s'", "state"),
            quote(player),
            quote(state.toString()));
    }

    @Override
    public final void volume(String player,
                             float value)
    {
        // A float prints as decimal text, e.g. 0.5f gives "0.5".
        js.trigger(String.format("'%s'", "volume"), quote(player),
            String.valueOf(value));
    }

    @Override
    public final void playbackRateChanged(String player,
                                          float value)
    {
        js.trigger(String.format("'%s'", "playbackRateChanged"),
            quote(player),
            String.valueOf(value));
    }

    @Override
    public final void seeked(String player,
                             double duration)
    {
        js.trigger(String.format("'%s'", "seeked"),
            quote(player), String.valueOf(duration));
    }

    @Override
    public final void metadata(String player,
                               String data)
    {
        // Data is passed unquoted, so it must already be valid JavaScript, such as JSON text.
        js.trigger(String.format("'%s'", "metadata"),
            quote(player), data);
    }

    @Override
    public final void qualityLevels(String player,
                                    JSONArray paths)
    {
        // The index argument is always "0" here.
        js.trigger(String.format("'%s'", "qualityLevels"),
            quote(player), paths.toString(), "0");
    }

    @Override
    public final void seeking(String player)
    {
        js.trigger(String.format("'%s'", "seeking"), quote(player));
    }
}
