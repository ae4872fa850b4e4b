/*
 * Static pass-through hook: apply hands back the very MediaItemConfig instance it receives, with
 * no copy and no change, null included.
 */
package app.ima;

import app.config.MediaItemConfig;

/**
 * Adjusts a setup for the IMA plugin before it goes to the page.
 */
public final class ImaSetup {

    /**
     * The config carries no ad schedule, so there is nothing to adjust: the item is returned as it
     * is, and the IMA plugin scripts the page loader injects do the rest.
     */
    public static MediaItemConfig apply(MediaItemConfig item)
    {
        return item;
    }
}
