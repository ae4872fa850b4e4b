package previews;

import android.content.Context;

import app.events2.PlaylistEventDispatcher;
import app.player.LifecycleHook;

/**
 * Loads the chapters of each playlist item.
 */
public final class ChapterLoader {

    public ChapterLoader(Context context, PlaylistEventDispatcher playlistEvents, LifecycleHook lifecycleHook, ChapterParser parser) {
    }
}
