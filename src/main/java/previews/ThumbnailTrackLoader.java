/*
 * On each playlist item event it drops the old cues and images and starts a CueTask for the item's
 * thumbnails track; the callback then swaps in the parsed cues. getThumbnail finds the cue whose
 * range holds the time and resolves its title against the track address. It then starts at most
 * one ArtworkTask per image file and caches the result by file.
 */
package previews;

import android.graphics.Bitmap;

import app.captions.TrackType;
import app.event.IndexedTrackEvent;
import app.events2.PlaylistEventDispatcher;
import app.playback.listeners.TimelineChangeListener;

import artwork.ArtworkTask;

import markers.ChapterModel;

import player.events.PlaylistEvent;

import thumbnails.ThumbnailProvider;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Seek preview images from each playlist item's thumbnails track: a WebVTT file whose cues name an
 * image, relative to the file's address, optionally a region "#xywh=x,y,w,h" of a sprite. The
 * track and each image are fetched off the main thread; a time's image is null until it is loaded.
 */
public final class ThumbnailTrackLoader implements ThumbnailProvider, TimelineChangeListener {

    private final ChapterParser parser;
    /**
     * Fetches the current item's thumbnails track; null when it has none.
     */
    private CueTask task;
    private List<ChapterModel> cues = new ArrayList<>();
    /**
     * The images by address; null while one is fetched.
     */
    private final Map<String, Bitmap> images = new HashMap<>();

    public ThumbnailTrackLoader(PlaylistEventDispatcher playlistEvents, ChapterParser parser) {
        this.parser = parser;
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    @Override
    public void onTimelineChanged(IndexedTrackEvent event) {
        // Cleared first, so the previous item's cues cannot match while the new track loads, or
        // when the new item has no thumbnails track.
        cues = new ArrayList<>();
        images.clear();
        task = CueTask.load(task, event.getTrack(), TrackType.THUMBNAILS, parser, loaded -> cues = loaded);
    }

    @Override
    public Bitmap getThumbnail(double time) {
        for (ChapterModel cue : cues) {
            // Ranges are half-open, so a time equal to one cue's end falls to the next cue; the
            // first matching cue wins.
            if (time >= cue.start && time < cue.end) {
                String[] image = URI.create(task.track).resolve(cue.title).toString().split("#xywh=");
                String file = image[0];
                // The cache is keyed by file, not by the full address, so every region of one
                // sprite shares a single download.
                if (!images.containsKey(file)) {
                    // The null placeholder stops later calls from starting a second fetch while
                    // this one runs; those calls get null until the bitmap is stored.
                    images.put(file, null);
                    new ArtworkTask(bitmap -> images.put(file, bitmap)).execute(file);
                }
                Bitmap bitmap = images.get(file);
                // With no region the whole image is returned; while the image is still loading,
                // the result is null.
                if (bitmap == null || image.length < 2) {
                    return bitmap;
                }
                String[] region = image[1].split(",");
                // The region is x, y, width and height in pixels of the sprite, and a new Bitmap
                // is cut from it on every call.
                return Bitmap.createBitmap(bitmap, Integer.parseInt(region[0]), Integer.parseInt(region[1]),
                        Integer.parseInt(region[2]), Integer.parseInt(region[3]));
            }
        }
        // No cue covers the time, or no cues have loaded yet.
        return null;
    }
}
