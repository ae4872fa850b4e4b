package com.longtailvideo.jwplayer.player;

/**
 * Settings for the native playback provider.
 */
public final class ExoPlayerSettingImpl {
}
