/*
 * Stand-in for the partner build of the IAB Open Measurement SDK, which no package registry serves:
 * one registered ad session, with the members that app.playback.listeners.NotVisibleHierarchyTask and VisibleHierarchyTask read.
 */
package com.iab.omid.library.jwplayer.b;

public final class m_2 {
    /**
     * The ad session's state: its view and its visibility.
     */
    public final com.iab.omid.library.jwplayer.g.a_2 d;
    /**
     * The session id that the publishing tasks match against.
     */
    public final String g;

    public m_2(String g, com.iab.omid.library.jwplayer.g.a_2 d) {
        this.g = g;
        this.d = d;
    }
}
