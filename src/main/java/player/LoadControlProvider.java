/*
 * Supplies an ExoPlayer LoadControl and tells whether chunkless preparation is enabled.
 */
package player;

import com.google.android.exoplayer2.LoadControl;

public interface LoadControlProvider {
    LoadControl getLoadControl();
    boolean isChunkLessPreparationEnabled();
}
