/*
 * Sends a serialized view hierarchy to matching sessions in two steps. doInBackground compares the
 * hierarchy with LastSentHierarchy and, when they differ, records it and returns its text;
 * onPostExecute hands that text, or null, to publish. publish walks the registry's holders, and
 * for each holder whose g is in sessionIds and whose state's e is not past this task's timestamp,
 * it sets d to AD_STATE_VISIBLE and makes the "setNativeViewHierarchy" call with the text.
 */
package app.playback.listeners;

import android.text.TextUtils;

import com.iab.omid.library.jwplayer.b.m_2;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Marks matching sessions visible and sends each the serialized payload.
 */
public final class VisibleHierarchyTask extends ViewHierarchyTask {
    public VisibleHierarchyTask(PublishTask.Callback callback, HashSet<String> sessionIds, JSONObject json, long timestamp) {
        super(callback, sessionIds, json, timestamp);
    }

    @Override
    protected final void publish(String str) {
        // A null or empty payload skips every session update, but super.publish still runs.
        if (!TextUtils.isEmpty(str)) {
            com.iab.omid.library.jwplayer.c.a_2 registry = com.iab.omid.library.jwplayer.c.a_2.a();
            if (registry != null) {
                // The loop reads registry.a through an unmodifiable view, so it cannot add or
                // remove holders while walking them.
                for (m_2 adSessionHolder : Collections.unmodifiableCollection(registry.a)) {
                    if (this.sessionIds.contains(adSessionHolder.g)) {
                        com.iab.omid.library.jwplayer.g.a_2 adSessionState = adSessionHolder.d;
                        // With a timestamp of 100, a session whose e is 100 is updated, and one
                        // whose e is 120 is skipped.
                        if (this.timestamp >= adSessionState.e) {
                            // Set on every pass, unlike the not-visible path, so each call resends
                            // the hierarchy.
                            adSessionState.d = com.iab.omid.library.jwplayer.g.a_2.a_3.AD_STATE_VISIBLE;
                            com.iab.omid.library.jwplayer.c.e_2.a().a(adSessionState.a.get(), "setNativeViewHierarchy", str);
                        }
                    }
                }
            }
        }
        super.publish(str);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // When this check passes, the result is null, so publish(...) skips the session updates.
        if (com.iab.omid.library.jwplayer.e.b_2.b(this.hierarchy, LastSentHierarchy.get())) {
            return null;
        }
        // Called only when the check above fails, before the payload is serialized.
        LastSentHierarchy.set(this.hierarchy);
        return this.hierarchy.toString();
    }

    @Override
    protected final void onPostExecute(Object result) {
        publish((String) result);
    }
}
