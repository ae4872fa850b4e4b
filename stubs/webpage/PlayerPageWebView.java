package webpage;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Stand-in for the web player page, whose scripts (the ones the asset manifest lists) are
 * the web player itself and do not run under Robolectric. It takes each script the SDK evaluates,
 * finds the page commands in it (playerInstance.setup(...), play, pause, seek, ...), keeps a small
 * player model, and answers as the page does: it calls the @JavascriptInterface onEvent(name, json)
 * method of the handler the SDK registered for the event's family, with the JSON the parsers read.
 * Every answer follows from what it was sent; nothing is answered before a setup. A script that
 * calls a registered interface with a string, Name.method('text') or Name.method("text"), calls
 * that interface's @JavascriptInterface method with the text, as the page's own script would.
 */
public class PlayerPageWebView extends WebView {

    private static final Pattern COMMAND = Pattern.compile("playerInstance\\.(\\w+)\\(");

    private static final Pattern INTERFACE_CALL = Pattern.compile("(\\w+)\\.(\\w+)\\((?=[\"'])");

    /** The JavaScript interfaces the SDK registered, by name. */
    private final Map<String, Object> interfaces = new HashMap<>();

    /** Every script evaluated, in order. */
    public final List<String> scripts = new ArrayList<>();

    /** The page last loaded, or null. */
    public String page;

    /** Length in seconds of the media the page plays; the page learns it from the media itself. */
    public double mediaDuration;

    private String state = "idle";
    private double position;
    private JSONArray playlist = new JSONArray();
    private boolean setUp;

    public PlayerPageWebView(Context context) {
        super(context);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        interfaces.put(name, object);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        page = data;
    }

    /**
     * Unlike WebView, whose evaluateJavascript runs the script in the page and passes its result
     * to resultCallback, this override never calls super and never calls resultCallback. Nothing
     * runs in the WebView, and a caller waiting for a result gets none.
     */
    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        scripts.add(script);
        Matcher m = COMMAND.matcher(script);
        while (m.find()) {
            String args = argumentsAt(script, m.end());
            try {
                run(m.group(1), args);
            } catch (JSONException e) {
                throw new IllegalArgumentException("The page cannot read " + script, e);
            }
        }
        Matcher call = INTERFACE_CALL.matcher(script);
        while (call.find()) {
            Object target = interfaces.get(call.group(1));
            if (target != null) {
                try {
                    Object text = new JSONTokener(script.substring(call.end())).nextValue();
                    Method method = target.getClass().getMethod(call.group(2), String.class);
                    if (method.isAnnotationPresent(JavascriptInterface.class)) {
                        method.invoke(target, text);
                    }
                } catch (JSONException | ReflectiveOperationException e) {
                    throw new IllegalArgumentException("The page cannot run " + script, e);
                }
            }
        }
    }

    /** Moves playback on by the given seconds while playing, as the media would, and reports the time. */
    public void playFor(double seconds) throws JSONException {
        if ("playing".equals(state)) {
            position = Math.min(position + seconds, mediaDuration);
            time();
        }
    }

    /** The text between the parenthesis at start and its match. */
    private static String argumentsAt(String script, int start) {
        int depth = 1;
        int i = start;
        for (; i < script.length() && depth > 0; i++) {
            char c = script.charAt(i);
            if (c == '(') depth++;
            if (c == ')') depth--;
        }
        return script.substring(start, i - 1).trim();
    }

    private void run(String command, String args) throws JSONException {
        if (command.equals("setup")) {
            JSONObject config = new JSONObject(args);
            playlist = config.optJSONArray("playlist") != null ? config.getJSONArray("playlist") : new JSONArray();
            setUp = true;
            send("GeneralEventHandler", "ready", new JSONObject());
            loadPlaylist(config.optInt("playlistIndex", 0));
            if (config.optBoolean("mute")) {
                send("VolumeEventHandler", "mute", new JSONObject().put("mute", true));
            }
            return;
        }
        if (!setUp) {
            return;
        }
        switch (command) {
            case "load":
                playlist = new JSONArray().put(new JSONObject(args));
                loadPlaylist(0);
                break;
            case "play":
                changeState("playing", "PlaybackEventHandler", "play");
                break;
            case "pause":
                changeState("paused", "PlaybackEventHandler", "pause");
                break;
            case "stop":
                position = 0;
                changeState("idle", "PlaybackEventHandler", "idle");
                break;
            case "seek":
                double offset = Math.max(0, Math.min(Double.parseDouble(args), mediaDuration));
                send("SeekEventHandler", "seek", new JSONObject().put("position", position).put("offset", offset));
                position = offset;
                send("SeekEventHandler", "seeked", new JSONObject().put("position", position));
                time();
                break;
            case "playlistItem":
                loadPlaylist(Integer.parseInt(args));
                break;
            case "setPlaybackRate":
                send("PlaybackEventHandler", "playbackRateChanged", new JSONObject().put("playbackRate", Double.parseDouble(args)));
                break;
            case "setCurrentQuality":
                send("QualityEventHandler", "levelsChanged", new JSONObject().put("currentQuality", Integer.parseInt(args)));
                break;
            case "setCurrentAudioTrack":
                send("AudioEventHandler", "audioTrackChanged", new JSONObject().put("currentTrack", Integer.parseInt(args)));
                break;
            case "setCurrentCaptions":
                send("CaptionsEventHandler", "captionsChanged", new JSONObject().put("track", Integer.parseInt(args)));
                break;
            case "setVolume":
                send("VolumeEventHandler", "volume", new JSONObject().put("volume", Integer.parseInt(args)));
                break;
            case "set":
                String[] option = args.split(",");
                if (option[0].trim().equals("'fullscreen'")) {
                    send("ResizeEventHandler", "fullscreen", new JSONObject().put("fullscreen", Boolean.parseBoolean(option[1].trim())));
                }
                break;
            case "setMute":
                send("VolumeEventHandler", "mute", new JSONObject().put("mute", Boolean.parseBoolean(args)));
                break;
            default:
                break;
        }
    }

    private void loadPlaylist(int index) throws JSONException {
        position = 0;
        send("PlaylistEventHandler", "playlist", new JSONObject().put("playlist", playlist));
        if (index < playlist.length()) {
            send("PlaylistEventHandler", "playlistItem", new JSONObject().put("index", index).put("item", playlist.getJSONObject(index)));
        }
    }

    private void changeState(String newState, String handler, String event) throws JSONException {
        String oldState = state;
        state = newState;
        send(handler, event, new JSONObject().put("oldstate", oldState).put("newstate", newState));
    }

    private void time() throws JSONException {
        send("SeekEventHandler", "time", new JSONObject().put("position", position).put("duration", mediaDuration));
    }

    /** Calls the handler's @JavascriptInterface method that takes (event name, JSON). */
    private void send(String handlerName, String event, JSONObject json) {
        Object handler = interfaces.get(handlerName);
        if (handler == null) {
            return;
        }
        for (Method method : handler.getClass().getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)
                    && method.getParameterTypes().length == 2
                    && method.getParameterTypes()[0] == String.class
                    && method.getParameterTypes()[1] == String.class) {
                try {
                    method.invoke(handler, event, json.toString());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }
}
