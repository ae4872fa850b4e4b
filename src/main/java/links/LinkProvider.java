/*
 * A single-method interface whose implementers return their link as an Android Uri.
 */
package links;

import android.net.Uri;

/**
 * Something that carries a link.
 */
public interface LinkProvider {
    Uri getLink();
}
