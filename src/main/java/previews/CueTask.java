/*
 * Pairs a static starter with an AsyncTask. load cancels any earlier task, picks the item's first
 * caption track of the wanted TrackType and executes a task for its file. doInBackground opens the
 * address as a URL, reads all its bytes and parses them with ChapterParser; onPostExecute then
 * gives the list to the Callback. Callers keep the returned task so the next load can cancel it,
 * and read its track field to resolve relative addresses.
 */
package previews;

import android.os.AsyncTask;

import app.captions.Caption;
import app.captions.TrackType;

import com.google.android.exoplayer2.util.Util;

import markers.ChapterModel;

import player.model.PlaylistItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches a WebVTT track off the main thread and hands its cues to its callback on the main
 * thread, unless the task was cancelled first; none when the file cannot be read or a cue's time
 * cannot.
 */
public final class CueTask extends AsyncTask<Void, Void, List<ChapterModel>> {

    /**
     * Takes the fetched cues.
     */
    public interface Callback {
        void setCues(List<ChapterModel> cues);
    }

    /**
     * The track's address.
     */
    public final String track;
    private final ChapterParser parser;
    private final Callback callback;

    private CueTask(String track, ChapterParser parser, Callback callback) {
        this.track = track;
        this.parser = parser;
        this.callback = callback;
    }

    /**
     * Cancels the previous item's task, if any, and starts fetching the item's first track of the
     * kind; null, with nothing fetched, when the item has none.
     */
    public static CueTask load(CueTask previous, PlaylistItem item, TrackType kind, ChapterParser parser, Callback callback) {
        if (previous != null) {
            // cancel(false) does not interrupt a fetch that is already running; it only stops
            // onPostExecute, so the old callback never receives stale cues.
            previous.cancel(false);
        }
        // Tracks are scanned in the item's order and the first match wins; later tracks of the
        // same kind are ignored.
        for (Caption track : item.getTracks()) {
            if (track.getKind() == kind) {
                // execute returns the task itself as a plain AsyncTask, hence the cast back to
                // CueTask.
                return (CueTask) new CueTask(track.getFile(), parser, callback).execute();
            }
        }
        return null;
    }

    @Override
    protected List<ChapterModel> doInBackground(Void... params) {
        // try-with-resources closes the stream whether parsing succeeds or throws.
        try (InputStream in = new URL(track).openStream()) {
            return parser.parse(Util.toByteArray(in));
        } catch (IOException | NumberFormatException e) {
            return new ArrayList<>();
        }
    }

    @Override
    protected void onPostExecute(List<ChapterModel> cues) {
        callback.setCues(cues);
    }
}
