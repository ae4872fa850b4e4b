/*
 * Holds one ad break's scheduling data. All four fields are set once in the constructor, and this
 * class offers no getters for them.
 */
package event;

import java.util.ArrayList;

/**
 * An ad break scheduled for a playlist item: the item's index, the break's id, its ad tags and
 * the offset it plays at. The tags list is kept by reference.
 */
public final class AdSchedule {
    private final int itemID;
    private final String breakID;
    private final ArrayList<String> tags;
    private final String offset;

    public AdSchedule(int itemID, String breakID, ArrayList<String> tags, String offset) {
        this.itemID = itemID;
        this.breakID = breakID;
        this.tags = tags;
        this.offset = offset;
    }
}
