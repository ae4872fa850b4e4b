package app.webplayer;

public final class JsEventTrigger implements WebPlayerJs {
    private static final String[] EVENT_NAMES = new String[]{"open", "close", "play"};
    private final ScriptChannel evaluator;
    private final PlayerScriptCalls scriptCalls;

    public JsEventTrigger(ScriptChannel evaluator, PlayerScriptCalls scriptCalls) {
        super();
        this.evaluator = evaluator;
        this.scriptCalls = scriptCalls;
    }

    @Override
    public final PlayerScriptCalls getScriptCalls() {
        return scriptCalls;
    }

    @Override
    public final void callFunctionWith3(String script, String script2, String script3) {
        String script_ = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s);", script, script2, script3);
        evaluator.evaluate(script_, true, true);
    }

    @Override
    public final void callFunctionWith5(String script, String script2, String script3, String script4, String script5) {
        String script_ = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s, %s, %s);", script, script2, script3, script4, script5);
        evaluator.evaluate(script_, true, true);
    }

    @Override
    public final void callFunctionWith4(String script, String script2, String script3, String script4) {
        String script_ = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s, %s);", script, script2, script3, script4);
        evaluator.evaluate(script_, true, true);
    }

    @Override
    public final void callFunction(String script) {
        String script_ = String.format("if (oldState !== 'buffering') { %s }", "jwplayer.mobileSdk.trigger('stateChange', '%s', 'states.' + oldState.toUpperCase());");
        script_ = String.format(script_, script);
        evaluator.evaluate(script_, true, true);
    }

    @Override
    public final void callFunctionWith(String script, String script2) {
        String script_ = String.format("jwplayer.mobileSdk.trigger(%s, %s);", script, script2);
        evaluator.evaluate(script_, true, true);
    }
}
