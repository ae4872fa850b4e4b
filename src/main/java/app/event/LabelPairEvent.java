/*
 * Player event holding one key and value string pair, both final and stored exactly as given.
 */
package app.event;

import player.Player;

public class LabelPairEvent extends PlayerEvent {

    private final String key;
    private final String value;

    public LabelPairEvent(Player player, String key, String value) {
        super(player);
        this.key = key;
        this.value = value;
    }

}
