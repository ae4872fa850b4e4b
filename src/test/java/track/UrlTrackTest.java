/*
 * Builds UrlTrack objects from Bundles keyed by url, type, title and the like, together with a
 * RatingCompat style. It checks the MediaMetadataCompat from toMetadata, the ExoPlayer MediaSource
 * from createMediaSource, and the rating. The engine lambda records each HTTP data source factory
 * it is handed, so the tests can count which URLs went over HTTP and read the headers set on them.
 * TimedTrack is checked only for its elapsedTime.
 */
package track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;

import org.robolectric.RuntimeEnvironment;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import playback.PlaybackEngine;

/**
 * A track described by a Bundle: its metadata, and the ExoPlayer media source for its stream type.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlTrackTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /** The app's engine: hands the HTTP factory back as it is, keeping what it was given. */
    private final List<DataSource.Factory> wrapped = new ArrayList<>();
    /**
     * PlaybackEngine is written as a lambda, so it has one abstract method that takes and returns
     * a DataSource.Factory; wrapped fills in call order and is never cleared within a test.
     */
    private final PlaybackEngine engine = factory -> {
        wrapped.add(factory);
        return factory;
    };

    private static Bundle track(String url, String type) {
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putString("type", type);
        return data;
    }

    private MediaSource source(String url, String type) {
        return new UrlTrack(context, track(url, type), RatingCompat.RATING_NONE).createMediaSource(context, engine);
    }

    @Test
    public void bundleGivesMetadataAndAMediaSourceForItsStreamType() {
        Bundle data = track("https://example.com/live.m3u8", "hls");
        data.putString("title", "Title");
        data.putString("artist", "Artist");
        data.putString("album", "Album");
        data.putString("date", "2020");
        data.putString("genre", "Jazz");
        // Duration is given in seconds as a double: 12.5 s becomes 12500 ms in the metadata.
        data.putDouble("duration", 12.5);
        data.putString("artwork", "https://example.com/a.png");
        // With RATING_5_STARS, the number 4 is read as four stars.
        data.putDouble("rating", 4);
        // Each entry of the nested headers Bundle becomes a default request property of the HTTP
        // factory.
        Bundle headers = new Bundle();
        headers.putString("Authorization", "token");
        data.putBundle("headers", headers);
        UrlTrack track = new UrlTrack(context, data, RatingCompat.RATING_5_STARS);

        MediaMetadataCompat metadata = track.toMetadata().build();
        assertEquals("Title", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals("Artist", metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        assertEquals("Album", metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
        assertEquals("2020", metadata.getString(MediaMetadataCompat.METADATA_KEY_DATE));
        assertEquals("Jazz", metadata.getString(MediaMetadataCompat.METADATA_KEY_GENRE));
        assertEquals(12500, metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        assertEquals("https://example.com/a.png", metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI));
        assertEquals("https://example.com/live.m3u8", metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
        assertEquals(4f, metadata.getRating(MediaMetadataCompat.METADATA_KEY_RATING).getStarRating(), 0);

        MediaSource source = track.createMediaSource(context, engine);
        assertTrue(source instanceof HlsMediaSource);
        assertEquals(Uri.parse("https://example.com/live.m3u8"), source.getMediaItem().playbackProperties.uri);
        // The one factory the engine saw; the cast itself checks its class.
        DefaultHttpDataSourceFactory http = (DefaultHttpDataSourceFactory) wrapped.get(0);
        assertEquals("headers go on every request", "token", http.getDefaultRequestProperties().getSnapshot().get("Authorization"));
        assertTrue("default agent", track.userAgent.startsWith("react-native-track-player"));
    }

    @Test
    public void eachStreamTypeGetsItsSourceAndOthersPlayProgressively() {
        // dash, SmoothStreaming and HLS each get their own source; default and any unknown type,
        // such as flac, play progressively.
        assertTrue(source("https://example.com/a.mpd", "dash") instanceof DashMediaSource);
        assertTrue(source("https://example.com/a.ism/manifest", "SmoothStreaming") instanceof SsMediaSource);
        assertTrue("type matched ignoring case", source("https://example.com/a.m3u8", "HLS") instanceof HlsMediaSource);
        assertTrue(source("https://example.com/a.mp3", "default") instanceof ProgressiveMediaSource);
        assertTrue("an unknown type plays progressively", source("https://example.com/a.mp3", "flac") instanceof ProgressiveMediaSource);
        // The five HTTP URLs above gave five factories to the engine; the file URL below adds
        // none, so the count stays 5.
        assertEquals("every HTTP source went through the engine", 5, wrapped.size());
        assertTrue(source("file:///sdcard/a.mp3", "default") instanceof ProgressiveMediaSource);
        assertEquals("a local file does not", 5, wrapped.size());
    }

    @Test
    public void ratingIsReadAsItsTypeSays() {
        Bundle data = track("a.mp3", "default");
        // With RATING_NONE the rating is null whatever the bundle holds; with a real style and no
        // value it is an unrated rating, not null.
        assertNull("no rating type", new UrlTrack(context, data, RatingCompat.RATING_NONE).rating);
        assertFalse("no value: unrated", new UrlTrack(context, data, RatingCompat.RATING_HEART).rating.isRated());
        // The same boolean true reads as a heart or as thumbs up depending on the style; putDouble
        // then replaces it with 75, read as a percentage.
        data.putBoolean("rating", true);
        assertTrue(new UrlTrack(context, data, RatingCompat.RATING_HEART).rating.hasHeart());
        assertTrue(new UrlTrack(context, data, RatingCompat.RATING_THUMB_UP_DOWN).rating.isThumbUp());
        data.putDouble("rating", 75);
        assertEquals(75f, new UrlTrack(context, data, RatingCompat.RATING_PERCENTAGE).rating.getPercentRating(), 0);
    }

    @Test
    public void bundleRules() {
        Bundle data = track("https://example.com/a.mp3", null);
        UrlTrack track = new UrlTrack(context, data, RatingCompat.RATING_NONE);
        // A null type falls back to TrackType.DEFAULT.
        assertSame(TrackType.DEFAULT, track.type);
        MediaMetadataCompat metadata = track.toMetadata().build();
        // A missing duration or artwork leaves its key out rather than storing 0 or an empty URI.
        assertFalse("no duration is left out", metadata.containsKey(MediaMetadataCompat.METADATA_KEY_DURATION));
        assertFalse(metadata.containsKey(MediaMetadataCompat.METADATA_KEY_ART_URI));

        Bundle update = new Bundle();
        update.putString("title", "Later");
        // populate merges the new keys into track.bundle: title is replaced, and url, absent from
        // update, is kept.
        track.populate(context, update, RatingCompat.RATING_NONE);
        assertEquals("later data is merged into the stored bundle", "Later", track.bundle.getString("title"));
        assertEquals("https://example.com/a.mp3", track.bundle.getString("url"));

        // One track per Bundle; a single element of another type makes the whole result null, not
        // a shorter list.
        assertEquals(2, UrlTrack.fromBundles(context, Arrays.asList(data, update), RatingCompat.RATING_NONE).size());
        assertNull("one element that is not a Bundle", UrlTrack.fromBundles(context, Arrays.asList(data, "x"), RatingCompat.RATING_NONE));

        Bundle timed = track("a.mp3", "default");
        timed.putDouble("elapsedTime", 3.5);
        // TimedTrack takes elapsedTime from the bundle as given, 3.5.
        assertEquals(3.5, new TimedTrack(context, timed, RatingCompat.RATING_NONE).elapsedTime, 0);
    }
}
