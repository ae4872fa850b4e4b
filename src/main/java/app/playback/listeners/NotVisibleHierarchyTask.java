/*
 * Turns the stored hierarchy into a string in doInBackground, then onPostExecute passes it to
 * publish, which marks matching sessions not visible and sends them the string. publish ends by
 * calling ViewHierarchyTask.publish, which reaches PublishTask.onPostExecute and tells the
 * callback, so the callback fires only after every session has been handled.
 */
package app.playback.listeners;

import com.iab.omid.library.jwplayer.b.m_2;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Handles a batch of sessions whose state is reset to not visible, each then sent the serialized
 * payload.
 */
public final class NotVisibleHierarchyTask extends ViewHierarchyTask {
    public NotVisibleHierarchyTask(PublishTask.Callback callback, HashSet<String> sessionIds, JSONObject json, long timestamp) {
        super(callback, sessionIds, json, timestamp);
    }

    @Override
    protected final void publish(String str) {
        com.iab.omid.library.jwplayer.c.a_2 registry = com.iab.omid.library.jwplayer.c.a_2.a();
        if (registry != null) {
            // Read-only view over registry.a, not a copy, so the loop cannot remove entries
            // through it.
            for (m_2 adSessionHolder : Collections.unmodifiableCollection(registry.a)) {
                // Only holders whose g is among sessionIds are touched; the rest of the collection
                // is left alone.
                if (this.sessionIds.contains(adSessionHolder.g)) {
                    com.iab.omid.library.jwplayer.g.a_2 adSessionState = adSessionHolder.d;
                    // Skips any session whose e is later than this.timestamp.
                    if (this.timestamp >= adSessionState.e) {
                        com.iab.omid.library.jwplayer.g.a_2.a_3 adVisibilityState = adSessionState.d;
                        com.iab.omid.library.jwplayer.g.a_2.a_3 notVisible = com.iab.omid.library.jwplayer.g.a_2.a_3.AD_STATE_NOTVISIBLE;
                        // Only a change of state triggers the call, so a session already not
                        // visible receives nothing again.
                        if (adVisibilityState != notVisible) {
                            // Set before the call, so any later batch sees the session as already
                            // not visible.
                            adSessionState.d = notVisible;
                            com.iab.omid.library.jwplayer.c.e_2.a().a(adSessionState.a.get(), "setNativeViewHierarchy", str);
                        }
                    }
                }
            }
        }
        // Runs after the per-session updates, including when the registry is null.
        super.publish(str);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The result reaches publish(...) through onPostExecute as a String.
        return this.hierarchy.toString();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Overrides PublishTask.onPostExecute, so the callback is reached only through publish.
        publish((String) result);
    }
}
