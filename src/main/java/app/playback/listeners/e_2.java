package app.playback.listeners;

import com.iab.omid.library.jwplayer.b.m_2;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Handles a batch of sessions whose state is reset to not visible, each then sent the serialized
 * payload.
 */
public final class e_2 extends a_2 {
    public e_2(b_2.b_3 callback, HashSet<String> sessionIds, JSONObject json, long timestamp) {
        super(callback, sessionIds, json, timestamp);
    }

    @Override
    protected final void a(String str) {
        com.iab.omid.library.jwplayer.c.a_2 registry = com.iab.omid.library.jwplayer.c.a_2.a();
        if (registry != null) {
            // Read-only view over registry.a, not a copy, so the loop cannot remove entries
            // through it.
            for (m_2 adSessionHolder : Collections.unmodifiableCollection(registry.a)) {
                if (this.a.contains(adSessionHolder.g)) {
                    com.iab.omid.library.jwplayer.g.a_2 adSessionState = adSessionHolder.d;
                    // Skips any session whose e is later than this.c.
                    if (this.c >= adSessionState.e) {
                        com.iab.omid.library.jwplayer.g.a_2.a_3 adVisibilityState = adSessionState.d;
                        com.iab.omid.library.jwplayer.g.a_2.a_3 notVisible = com.iab.omid.library.jwplayer.g.a_2.a_3.AD_STATE_NOTVISIBLE;
                        // Only a change of state triggers the call, so a session already not
                        // visible receives nothing again.
                        if (adVisibilityState != notVisible) {
                            adSessionState.d = notVisible;
                            com.iab.omid.library.jwplayer.c.e_2.a().a(adSessionState.a.get(), "setNativeViewHierarchy", str);
                        }
                    }
                }
            }
        }
        // Runs after the per-session updates, including when the registry is null.
        super.a(str);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The result reaches a(...) through onPostExecute as a String.
        return this.b.toString();
    }

    @Override
    protected final void onPostExecute(Object result) {
        a((String) result);
    }
}
