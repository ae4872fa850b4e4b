package app.webplayer;

import player.PlayerState;

public final class ScriptHolder {
    public final ScriptChannel evaluator;

    public ScriptHolder(ScriptChannel evaluator) {
        this.evaluator = evaluator;
    }

    /**
     * Tells the casting plugin the receiver's state in the web player's lower-case form, e.g.
     * PAUSED runs "playerInstance.plugins.casting.setState('paused');".
     */
    public void setState(PlayerState state) {
        evaluator.evaluate("playerInstance.plugins.casting.setState('" + state.name().toLowerCase() + "');", true, true);
    }
}
