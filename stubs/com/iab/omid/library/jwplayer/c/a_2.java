/*
 * Stand-in for the partner build of the IAB Open Measurement SDK, which no package registry serves:
 * the registry of live ad sessions.
 */
package com.iab.omid.library.jwplayer.c;

import com.iab.omid.library.jwplayer.b.m_2;

import java.util.ArrayList;
import java.util.Collection;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    /**
     * The registered ad sessions.
     */
    public final Collection<m_2> a = new ArrayList<>();

    public static a_2 a() {
        return INSTANCE;
    }
}
