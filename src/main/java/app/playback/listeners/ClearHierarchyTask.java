/*
 * Task that resets LastSentHierarchy to null in the background, so the next payload is compared
 * against nothing.
 */
package app.playback.listeners;

public final class ClearHierarchyTask extends PublishTask {
    public ClearHierarchyTask(PublishTask.Callback callback) {
        super(callback);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        LastSentHierarchy.set(null);
        return null;
    }
}
