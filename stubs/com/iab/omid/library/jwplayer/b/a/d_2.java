/*
 * Stand-in for the partner build of the IAB Open Measurement SDK, which no package registry serves:
 * the ad-position enum that app.ads2.AdPositionMapper maps ad breaks to.
 */
package com.iab.omid.library.jwplayer.b.a;

public enum d_2 {
    PREROLL,
    MIDROLL,
    POSTROLL,
    STANDALONE
}
