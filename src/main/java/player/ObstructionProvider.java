/*
 * Supplies friendly obstructions, and also a deprecated list holding only the views.
 */
package player;

import android.view.View;

import java.util.List;

public interface ObstructionProvider {
    List<FriendlyObstruction> getFriendlyObstructions();

    @Deprecated
    List<View> getObstructionViews();
}
