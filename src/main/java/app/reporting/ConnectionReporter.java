/*
 * Sends the platform and the connection type to the page as JavaScript trigger calls through the
 * script channel.
 */
package app.reporting;

import app.webplayer.ScriptChannel;

import org.json.JSONObject;

/**
 * Tells the page the host platform and the connection type, through the page's trigger.
 */
public final class ConnectionReporter {

    private final ScriptChannel channel;

    public ConnectionReporter(ScriptChannel channel)
    {
        this.channel = channel;
    }

    public void setPlatform(String platform)
    {
        // JSONObject.quote escapes the value and wraps it in double quotes, so "tv" arrives as a
        // JS string literal and a quote inside the value cannot end that literal.
        channel.evaluate("jwplayer.mobileSdk.trigger('platform', " + JSONObject.quote(platform) + ");", true, true);
    }

    /**
     * 0 other, 1 none, 2 wifi, 3 mobile.
     */
    public void setConnectionType(int connectionType)
    {
        // The int is inserted as a bare number; for example, 2 produces trigger('connectionType',
        // 2);.
        channel.evaluate("jwplayer.mobileSdk.trigger('connectionType', " + connectionType + ");", true, true);
    }
}
