package app.webplayer;

public final class ScriptHolder {
    public final ScriptChannel evaluator;

    public ScriptHolder(ScriptChannel evaluator) {
        this.evaluator = evaluator;
    }
}
