/*
 * Builds JavaScript calls to jwplayer.mobileSdk.trigger and sends each one through the
 * ScriptChannel. The overloads differ only in how many arguments they take.
 */
package app.webplayer;

public final class JsEventTrigger implements WebPlayerJs {
    private static final String[] EVENT_NAMES = new String[]{"open", "close", "play"};
    private final ScriptChannel evaluator;
    private final CueTrack scriptCalls;

    public JsEventTrigger(ScriptChannel evaluator, CueTrack scriptCalls) {
        super();
        this.evaluator = evaluator;
        this.scriptCalls = scriptCalls;
    }

    @Override
    public final CueTrack getScriptCalls() {
        return scriptCalls;
    }

    @Override
    public final void trigger(String eventName, String param1, String param2) {
        // Arguments are inserted verbatim, so callers must pass ready JavaScript literals; e.g.
        // "'play'" and "true" give trigger('play', true);.
        String script = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s);", eventName, param1, param2);
        evaluator.evaluate(script, true, true);
    }

    @Override
    public final void trigger(String eventName, String param1, String param2, String param3, String param4) {
        String script = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s, %s, %s);", eventName, param1, param2, param3, param4);
        evaluator.evaluate(script, true, true);
    }

    @Override
    public final void trigger(String eventName, String param1, String param2, String param3) {
        String script = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s, %s);", eventName, param1, param2, param3);
        evaluator.evaluate(script, true, true);
    }

    @Override
    public final void callFunction(String script) {
        // The first format puts the trigger call inside the buffering guard, and the second fills
        // its quoted '%s' with the argument. The script relies on a variable named oldState
        // existing where it runs, and it skips the event while oldState is 'buffering'.
        String script_ = String.format("if (oldState !== 'buffering') { %s }", "jwplayer.mobileSdk.trigger('stateChange', '%s', 'states.' + oldState.toUpperCase());");
        script_ = String.format(script_, script);
        evaluator.evaluate(script_, true, true);
    }

    @Override
    public final void trigger(String eventName, String param1) {
        String script = String.format("jwplayer.mobileSdk.trigger(%s, %s);", eventName, param1);
        evaluator.evaluate(script, true, true);
    }
}
