/*
 * Player surface for reading state, readiness, mute, position and duration, swapping the media
 * item, and pausing.
 */
package app.webplayer;

import app.config.MediaItemConfig;

import player.PlayerState;

public interface PlayerModel {
    PlayerState getState();
    boolean isReady();
    boolean isPlaying();
    boolean isMuted();
    double getPosition();
    double getDuration();
    MediaItemConfig getMediaItem();
    void setMediaItem(MediaItemConfig item);
    void pause();
}
