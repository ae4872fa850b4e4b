package adsplayer;

/**
 * Built for the ad overlay; nothing calls a member.
 */
public final class AdOverlayTracker {
}
