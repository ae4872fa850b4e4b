/*
 * Stand-in for the partner build of the IAB Open Measurement SDK, which no package registry serves:
 * an ad session's state, with the members that app.playback.listeners.NotVisibleHierarchyTask and VisibleHierarchyTask read and set.
 */
package com.iab.omid.library.jwplayer.g;

import android.view.View;

import java.lang.ref.WeakReference;

public final class a_2 {
    /**
     * The session's view.
     */
    public final WeakReference<View> a;
    /**
     * The visibility last sent for the session.
     */
    public a_3 d = a_3.AD_STATE_VISIBLE;
    /**
     * When the session was last updated; a task older than this leaves it alone.
     */
    public long e;

    public a_2(View view) {
        this.a = new WeakReference<>(view);
    }

    public enum a_3 {
        AD_STATE_VISIBLE,
        AD_STATE_NOTVISIBLE
    }
}
