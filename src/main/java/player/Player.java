package player;

import android.app.Activity;
import android.app.PictureInPictureParams;

import app.captions.Caption;
import app.event.EventListener;
import app.event.EventType;
import audio.AudioTrack;
import app.cast.CastManager;
import player.model.PlaylistItem;
import quality.QualityLevel;

import java.util.List;

/**
 * Controls playback of video and/or audio.
 */
public interface Player {

	/**
	 * Starts playback.
	 */
	void play();

	/**
	 * Pauses playback.
	 */
	void pause();

	/**
	 * Stops playback.
	 */
	void stop();

	/**
	 * Subscribes a listener to the given event types
	 * @param listener the listener; it must implement each type's listener interface.
	 */
	boolean addListeners(EventListener listener, EventType... types);

	/**
	 * Unsubscribes a listener from the given event types
	 * @param listener the listener that addListeners subscribed.
	 */
	boolean removeListeners(EventListener listener, EventType... types);

	/**
	 * Get the items of the playlist.
	 */
	List<PlaylistItem> getPlaylistItems();

	/**
	 * Get the current playlist item.
	 */
	PlaylistItem getPlaylistItem();

	/**
	 * Quality levels of the current stream, in the order setCurrentQuality expects an int for.
	 */
	List<QualityLevel> getQualityLevels();

	/**
	 * Get a list with all available audio tracks in the current stream.
	 * @return List of AudioTracks available in current stream.
	 */
	List<AudioTrack> getAudioTracks();

	int getCurrentQuality();

	int getCurrentAudioTrack();

	boolean isLive();

	boolean isAdPlaying();

	/**
	 * Takes an int, the same kind of value getCurrentQuality returns.
	 */
	void setCurrentQuality(int qualityLevel);

	void setCurrentAudioTrack(int track);

	double getDuration();

	int getPlaylistIndex();

	void setPlaylistIndex(int index);

	double getPosition();

	/**
	 * One of the PlayerState values; MediaState is a separate set.
	 */
	PlayerState getState();

	void setFullscreen(boolean fullscreen);

	void seekTo(double position);

	boolean isFullscreen();

	boolean isControlsEnabled();

	/**
	 * The second flag decides whether the change uses transitions.
	 */
	void setControlsEnabled(boolean controlsEnabled, boolean controlsTransitions);

	List<Caption> getCaptionsList();

	/**
	 * Triggers Picture-in-Picture mode.
	 */
	boolean enterPictureInPicture(Activity activity, PictureInPictureParams config);

	/**
	 * Mutes Player playback
	 * @param mute true mutes, false unmutes
	 */
	void setMuted(boolean mute);

	/**
	 * Checks if player is muted.
	 */
	boolean isMuted();

	void setVolume(int volume);

	int getVolume();

	/**
	 * Rate is a double, unlike volume, which is an int.
	 */
	void setPlaybackRate(double playbackRate);

	void setCastManager(CastManager castManager);

	/**
	 * Subscribe to Player events, to be notified about said events
	 * @param listener Callback that will be notified for events
	 */
	void addEventListener(EventListener listener);

	CastManager getCastManager();

	boolean isCasting();

	/**
	 * Takes a position in the caption track list, as returned by getCaptionsList.
	 */
	void setCurrentCaptionTrack(int position);

	/**
	 * Get the index for the current caption track
	 */
	int getCurrentCaptionTrack();

	double getBufferProgress();

	/**
	 * Callback that receives a player.
	 */
	interface PlayerCallback {
		/**
		 * Called with the player once it is ready.
		 */
		void onReady(Player player);
	}

}
