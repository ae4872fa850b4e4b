/*
 * Builds a streamable track from a Bundle and turns it into an ExoPlayer MediaSource. The
 * constructor resolves the url to either a raw resource or a Uri, picks the stream type, copies
 * any headers, fills the shared fields and keeps the Bundle. createMediaSource then chooses a
 * byte-source factory for raw, local or remote content. It passes that factory to the DASH, HLS,
 * Smooth Streaming or progressive factory that matches the type.
 */
package track;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import playback.PlaybackEngine;
import util.Utils;

public class UrlTrack extends BaseTrack {
    public Map<String, String> headers;
    public Uri uri;
    /**
     * Stays DEFAULT unless the constructor finds a TrackType whose typeName matches the Bundle's
     * type.
     */
    public TrackType type = TrackType.DEFAULT;
    public String contentType;
    public String userAgent;
    public final long createdAt;
    /**
     * When this is zero, the url goes through Utils.getUri. Any other value makes uri a raw
     * resource Uri and selects the raw resource branch in createMediaSource.
     */
    public int resourceId;
    public Bundle bundle;

    public UrlTrack(Context context, Bundle data, int ratingType) {
        this.resourceId = Utils.getRawResourceId(context, data, "url");
        if (this.resourceId == 0) {
            this.uri = Utils.getUri(context, data, "url");
        } else {
            this.uri = RawResourceDataSource.buildRawResourceUri(this.resourceId);
        }

        // The comparison ignores case. A missing key reads as "default", and a name that no
        // TrackType matches leaves the field at DEFAULT.
        String typeName = data.getString("type", "default");
        for (TrackType value : TrackType.values()) {
            if (value.typeName.equalsIgnoreCase(typeName)) {
                this.type = value;
                break;
            }
        }

        this.contentType = data.getString("contentType");
        this.userAgent = data.getString("userAgent");

        // Headers are optional; without them the field stays null and no request properties are
        // added.
        Bundle headers = data.getBundle("headers");
        if (headers != null) {
            this.headers = new HashMap<>();
            for (String key : headers.keySet()) {
                String value = headers.getString(key);
                this.headers.put(key, value);
            }
        }

        populate(context, data, ratingType);
        createdAt = System.currentTimeMillis();
        this.bundle = data;
    }

    /**
     * Takes a raw List so that each element can be type-checked. The first element that is not a
     * Bundle makes the whole call return null rather than a partial list, and an empty input gives
     * an empty list.
     */
    public static List<UrlTrack> fromBundles(Context context, List data, int ratingType) {
        List<UrlTrack> tracks = new ArrayList<>();
        for (Object trackData : data) {
            if (!(trackData instanceof Bundle)) {
                return null;
            }
            UrlTrack urlTrack = new UrlTrack(context, (Bundle) trackData, ratingType);
            tracks.add(urlTrack);
        }
        return tracks;
    }

    /**
     * DASH needs a chunk source factory built on the same byte-source factory, and that factory is
     * also used to load the manifest.
     */
    private MediaSource createDashSource(DataSource.Factory sourceFactory) {
        DefaultDashChunkSource.Factory chunkSourceFactory = new DefaultDashChunkSource.Factory(sourceFactory);
        DashMediaSource.Factory mediaSourceFactory = new DashMediaSource.Factory(chunkSourceFactory, sourceFactory);
        return mediaSourceFactory.createMediaSource(uri);
    }

    private MediaSource createHlsSource(DataSource.Factory sourceFactory) {
        return new HlsMediaSource.Factory(sourceFactory).createMediaSource(uri);
    }

    private MediaSource createSmoothSource(DataSource.Factory sourceFactory) {
        DefaultSsChunkSource.Factory chunkSourceFactory = new DefaultSsChunkSource.Factory(sourceFactory);
        SsMediaSource.Factory mediaSourceFactory = new SsMediaSource.Factory(chunkSourceFactory, sourceFactory);
        return mediaSourceFactory.createMediaSource(uri);
    }

    /**
     * Merges data into the stored Bundle only when one exists and is a different object. During
     * construction bundle is still null, so that first call only fills the fields.
     */
    @Override
    public void populate(Context context, Bundle data, int ratingType) {
        super.populate(context, data, ratingType);
        if (this.bundle != null && this.bundle != data) {
            this.bundle.putAll(data);
        }
    }

    @Override
    public MediaMetadataCompat.Builder toMetadata() {
        // Adds the stream's URI to the base metadata under the MEDIA_URI key.
        MediaMetadataCompat.Builder builder = super.toMetadata();
        builder.putString("android.media.metadata.MEDIA_URI", uri.toString());
        return builder;
    }


    public MediaSource createMediaSource(Context context, PlaybackEngine engine) {
        // A blank user agent is replaced, and the value is stored back in the field, so later
        // calls reuse it.
        if (userAgent == null || userAgent.isEmpty()) {
            userAgent = Util.getUserAgent(context, "react-native-track-player");
        }

        DataSource.Factory sourceFactory;
        if (resourceId != 0) {
            try {

                // The resource is opened and closed here, so a missing resource fails now as a
                // RuntimeException. Each createDataSource call returns a new, unopened instance.
                final  RawResourceDataSource dataSource = new RawResourceDataSource(context);
                dataSource.open(new DataSpec(uri));
                dataSource.close();
                 sourceFactory = new DataSource.Factory() {

                    @Override
                    public DataSource createDataSource() {
                        return  new RawResourceDataSource(context);
                    }
                };

            } catch (IOException e) {
                // IOException is checked, so it is rethrown unchecked, and a missing raw resource
                // fails right here.
                throw new RuntimeException(e);
            }


        } else if (Utils.isLocal(uri)) {
            sourceFactory = new DefaultDataSourceFactory(context, this.userAgent);
        } else {
            // Uses no transfer listener, 8000 ms connect and read timeouts, and allows redirects
            // across protocols, for example from http to https.
            DefaultHttpDataSourceFactory httpSourceFactory = new DefaultHttpDataSourceFactory(this.userAgent, null, 8000, 8000, true);
            if (this.headers != null) {
                // The headers become default request properties on every data source this factory
                // creates.
                httpSourceFactory.getDefaultRequestProperties().set(this.headers);
            }

            // Remote content uses whatever factory the engine returns after wrapping the HTTP one.
            sourceFactory = engine.wrapDataSourceFactory(httpSourceFactory);
        }

        switch (type) {
            case DASH:
                return createDashSource(sourceFactory);
            case HLS:
                return createHlsSource(sourceFactory);
            case SMOOTH_STREAMING:
                return createSmoothSource(sourceFactory);
            default:
                // Any other type, DEFAULT included, plays as a single progressive file. Constant
                // bitrate seeking lets a file without a seek index still seek, by estimating
                // positions from its bitrate.
                return new ProgressiveMediaSource.Factory(sourceFactory, new DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true)).createMediaSource(uri);
        }
    }



}
