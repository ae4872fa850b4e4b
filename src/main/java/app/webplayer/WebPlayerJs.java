package app.webplayer;

/**
 * Names arrive already quoted, such as "'state'". Each trigger passes the name and its arguments
 * to jwplayer.mobileSdk.trigger.
 */
public interface WebPlayerJs {
    void callFunction(String functionName);
    CueTrack getScriptCalls();

    void trigger(String eventName, String param1);
    void trigger(String eventName, String param1, String param2);
    void trigger(String eventName, String param1, String param2, String param3, String param4);
    void trigger(String eventName, String param1, String param2, String param3);
}
