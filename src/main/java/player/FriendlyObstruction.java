/*
 * Pairs a view that overlaps the player with a purpose and a free-text reason. All three are set
 * only by the constructor and have no setters.
 */
package player;

import android.view.View;

public class FriendlyObstruction {
    private View view;
    private ObstructionPurpose purpose;
    private String reason;

    public FriendlyObstruction(View view, ObstructionPurpose purpose, String reason) {
        this.view = view;
        this.purpose = purpose;
        this.reason = reason;
    }

    public String getReason() {
        return this.reason;
    }

    public ObstructionPurpose getPurpose() {
        return this.purpose;
    }

    public View getView() {
        return this.view;
    }

    public static enum ObstructionPurpose {
        VIDEO_CONTROLS,
        CLOSE_AD,
        NOT_VISIBLE,
        OTHER;
    }
}
