/*
 * Mirrors a player's state into an Android media session and its notification. attachPlayer
 * creates the session, sets the PlayerHost as its callback, registers this object for player
 * events and syncs the current item and state; release undoes each of those steps. Event handlers
 * feed updatePlaybackState, which sets the session's state, position and actions and then shows or
 * cancels the notification. They also feed loadArtwork and updateMetadata, whose asynchronous
 * artwork result lands in setArtwork. player, session and playerHost are set by attachPlayer and
 * cleared by release.
 */
package com.jwplayer.pub.api.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import artwork.ArtworkTask;

import app.event.AdEvent;
import app.event.ErrorEvent;
import app.event.EventType;
import app.event.IndexedTrackEvent;
import app.event.ItemNameEvent;
import app.event.RequestEvent;
import app.event.ResolutionEvent;
import app.event.ResumeEvent;
import app.event.StateEvent;
import app.event.TimelineEvent;
import app.event.TransitionEvent;

import host.PlayerHost;

import app.playback.listeners.AdListener;
import app.playback.listeners.StateListener;
import app.playback.listeners.ErrorListener;
import app.playback.listeners.ItemNameListener;
import app.playback.listeners.RequestListener;
import app.playback.listeners.ResolutionListener;
import app.playback.listeners.ResumeListener;
import app.playback.listeners.SeekStartListener;
import app.playback.listeners.TimelineChangeListener;
import app.playback.listeners.TransitionListener;

import app.media.MediaNotificationFactory;
import app.media.MediaSessionHolder;
import app.media.PlaybackStateHolder;

import player.Player;
import player.PlayerState;
import player.model.PlaylistItem;

public class MediaPlaybackController implements
        AdListener,
        ResolutionListener,
        RequestListener,
        TransitionListener,
        StateListener,
        ErrorListener,
        ItemNameListener,
        ResumeListener,
        SeekStartListener,
        TimelineChangeListener {
    final Context context;
    @Nullable
    private Player player;
    /**
     * Shows the notification for an active session and holds the manager and id used to cancel it.
     */
    private final NotificationScheduler notificationScheduler;
    /**
     * At most one artwork load is held at a time; loadArtwork and release cancel it before
     * dropping it.
     */
    @Nullable
    private ArtworkTask artworkTask;

    private final MediaNotificationFactory factory;

    @Nullable
    MediaSessionHolder session;
    @Nullable
    private PlayerHost playerHost;

    /**
     * Public entry point that supplies a new MediaNotificationFactory and attaches the given host
     * right away.
     */
    public MediaPlaybackController(@NonNull final Context context, final NotificationScheduler notificationScheduler, @Nullable final PlayerHost playerHost) {
        this(context, notificationScheduler, playerHost, new MediaNotificationFactory());
    }

    /**
     * Needs session, playerHost and player to be non-null, which holds only between attachPlayer
     * and release. The builder starts from the session's current playback state, so only actions
     * and state are overwritten here.
     */
    private void updatePlaybackState(final PlayerState state) {
        final PlaybackStateHolder.PlaybackStateBuilder playbackStateBuilder = MediaNotificationFactory.createPlaybackStateBuilder(session.getPlaybackState());
        final long availableActions = playerHost.getAvailableActions();
        playbackStateBuilder.builder.setActions(availableActions);
        // Any state not listed in the switch reaches the session as STATE_NONE.
        int sessionState = PlaybackStateCompat.STATE_NONE;

        switch (state) {
            case PLAYING:
                sessionState = PlaybackStateCompat.STATE_PLAYING;
                break;
            case PAUSED:
                sessionState = PlaybackStateCompat.STATE_PAUSED;
                break;
            case BUFFERING:
                sessionState = PlaybackStateCompat.STATE_BUFFERING;
                break;
            case ERROR:
                sessionState = PlaybackStateCompat.STATE_ERROR;
                break;
            case IDLE:
                sessionState = PlaybackStateCompat.STATE_STOPPED;
                break;
        }

        // Position in milliseconds, normal playback speed
        final long position = (long) (player.getPosition() * 1000L);
        // Player position is in seconds, so 12.5 s becomes 12500 ms; speed is reported as 1.0
        // whatever the real rate.
        playbackStateBuilder.builder.setState(sessionState, position, 1.0F);

        final PlaybackStateHolder playbackState = new PlaybackStateHolder(playbackStateBuilder.builder.build());
        session.mediaSession.setPlaybackState(playbackState.state);
        // ERROR and IDLE deactivate the session and remove the notification; every other state
        // keeps it active and posts or refreshes the notification.
        boolean active = (state != PlayerState.ERROR && state != PlayerState.IDLE);
        session.mediaSession.setActive(active);

        if (active) {
            notificationScheduler.schedule(context, session, playerHost);
        } else {
            notificationScheduler.notificationManager.cancel(notificationScheduler.notificationId);
        }
    }

    /**
     * Passes null instead of the session's metadata, so any artwork set earlier is not carried
     * over until setArtwork adds it again. Description fills both subtitle and artist, and
     * duration is converted from seconds to milliseconds.
     */
    private void updateMetadata(final PlaylistItem item) {
        final MediaMetadataCompat metadata = MediaNotificationFactory.createMetadataBuilder(null)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, item.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, item.getDescription())
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, item.getMediaId())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, item.getDescription())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.getTitle())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, (long) (player.getDuration() * 1000L))
                .build();
        session.mediaSession.setMetadata(metadata);
    }

    /**
     * Text metadata is published first, so the session shows the new item's title before its image
     * arrives.
     */
    private void loadArtwork(final PlaylistItem item) {
        updateMetadata(item);

        // The earlier task is cancelled so a result for a previous item is not still in flight
        // next to the new one.
        if (artworkTask != null) {
            artworkTask.cancel(true);
            artworkTask = null;
        }

        // The bitmap the task produces is passed to setArtwork.
        artworkTask = MediaNotificationFactory.createArtworkTask(this::setArtwork);
        artworkTask.execute(item.getImage());
    }

    /**
     * Called at attach time to push the player's current item and state without waiting for an
     * event.
     */
    protected void syncPlayerState(@NonNull final Player player) {
        loadArtwork(player.getPlaylistItem());
        updatePlaybackState(player.getState());
    }

    @Override
    public void onAd(@NonNull final AdEvent event) {
    }

    @Override
    public void onItemName(@NonNull final ItemNameEvent event) {
    }

    @Override
    public void onTimelineChanged(@NonNull final IndexedTrackEvent event) {
        loadArtwork(event.getTrack());
    }

    @Override
    public void onError(@NonNull final ErrorEvent event) {
        // Errors deactivate the session and cancel the notification through the ERROR branch.
        updatePlaybackState(PlayerState.ERROR);
    }

    /**
     * Each step is guarded by a null check, so a second call finds nothing set and does nothing.
     */
    final void release() {
        if (session != null) {
            // The session is deactivated and its callback cleared before release, so it stops
            // reaching the host it was given.
            session.mediaSession.setActive(false);
            playerHost = null;
            session.mediaSession.setCallback(null);
            session.mediaSession.release();
            session = null;
        }

        if (player != null) {
            // The event list must match the one in attachPlayer so every registration made there
            // is removed.
            player.removeListeners(this,
                    EventType.PLAY,
                    EventType.PAUSE,
                    EventType.BUFFER,
                    EventType.ERROR,
                    EventType.PLAYLIST_ITEM,
                    EventType.PLAYLIST_COMPLETE,
                    EventType.AD_PLAY,
                    EventType.AD_SKIPPED,
                    EventType.AD_COMPLETE,
                    EventType.AD_ERROR);

            notificationScheduler.notificationManager.cancel(notificationScheduler.notificationId);

            if (artworkTask != null) {
                artworkTask.cancel(true);
                artworkTask = null;
            }

            player = null;
        }
    }

    /**
     * Can run after release or a reattach, so the null check keeps a late bitmap from touching a
     * released session.
     */
    @MainThread
    void setArtwork(@Nullable final Bitmap artwork) {
        if (session != null) {
            // Builder starts from the session's current metadata
            final MediaMetadataCompat.Builder builder = MediaNotificationFactory.createMetadataBuilder(session.mediaSession.getController().getMetadata());
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, artwork);
            session.mediaSession.setMetadata(builder.build());
        }
    }

    @Override
    public void onSeekStarted(@NonNull final TimelineEvent event) {
        // Refreshes metadata for the current item and reports PLAYING at the current position.
        updateMetadata(player.getPlaylistItem());
        updatePlaybackState(PlayerState.PLAYING);
    }

    @Override
    public void onTransition(@NonNull final TransitionEvent event) {
    }

    @Override
    public void onResolution(@NonNull final ResolutionEvent event) {
    }

    /**
     * Calls release first, so attaching replaces any previous player and session; a null host
     * leaves the controller detached.
     */
    final void attachPlayer(@Nullable final PlayerHost playerHost) {
        release();

        if (playerHost != null) {
            player = playerHost.getPlayer();
            // The class's simple name is passed as the session's tag.
            session = MediaNotificationFactory.createMediaSessionHolder(context, MediaPlaybackController.class.getSimpleName());
            this.playerHost = playerHost;
            // Session transport controls, such as notification buttons, are handled by the host.
            session.mediaSession.setCallback(playerHost);

            player.addListeners(this,
                    EventType.PLAY,
                    EventType.PAUSE,
                    EventType.BUFFER,
                    EventType.ERROR,
                    EventType.PLAYLIST_ITEM,
                    EventType.PLAYLIST_COMPLETE,
                    EventType.AD_PLAY,
                    EventType.AD_SKIPPED,
                    EventType.AD_COMPLETE,
                    EventType.AD_ERROR);

            // Runs last, once session, host and listeners are in place, because it reads all of
            // them.
            syncPlayerState(player);
        }
    }

    @Override
    public void onState(@NonNull final StateEvent event) {
        // Every state event is reported as BUFFERING, whatever state it carries.
        updatePlaybackState(PlayerState.BUFFERING);
    }

    @Override
    public void onResume(@NonNull final ResumeEvent event) {
        // Only deactivates the session; the notification and playback state are left unchanged.
        session.mediaSession.setActive(false);
    }

    @Override
    public void onRequest(@NonNull final RequestEvent event) {
        updatePlaybackState(PlayerState.PAUSED);
    }

    /**
     * Fields are assigned before attachPlayer runs, because its release and sync steps read
     * context and notificationScheduler.
     */
    protected MediaPlaybackController(@NonNull final Context context, @NonNull final NotificationScheduler notificationScheduler, @Nullable final PlayerHost playerHost, final MediaNotificationFactory factory) {
        this.context = context;
        this.notificationScheduler = notificationScheduler;
        this.factory = factory;

        attachPlayer(playerHost);
    }
}
