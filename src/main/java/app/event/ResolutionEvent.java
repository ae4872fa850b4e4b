package app.event;

import player.Player;

public class ResolutionEvent extends PlayerEvent {
    private final String label;
    private final int width;
    private final int height;
    private final String mimeType;

    /**
     * Takes label and mimeType before width and height. Both leading Strings can be swapped
     * without a compile error.
     */
    public ResolutionEvent(Player session, String label, String mimeType, int width, int height) {
        super(session);

        this.label = label;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getMimeType() {
        return mimeType;
    }
}
