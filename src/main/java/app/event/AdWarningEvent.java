package app.event;

import player.Player;

/**
 * Named resolution with codec. Width and height are not checked for zero or negative values.
 */
public class AdWarningEvent extends PlayerEvent {
    private final String name;
    private final int width;
    private final int height;
    private final String codec;

    /**
     * Arguments come in the order name, codec, then width and height.
     */
    public AdWarningEvent(Player player, String name, String codec, int width, int height) {
        super(player);
        this.name = name;
        this.codec = codec;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getCodec() {
        return codec;
    }

}
