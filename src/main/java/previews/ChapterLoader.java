package previews;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.event.IndexedTrackEvent;
import app.events2.PlaylistEventDispatcher;
import app.playback.listeners.TimelineChangeListener;
import app.player.LifecycleHook;

import controls.ControlsPresenter;

import markers.ChapterModel;

import player.events.PlaylistEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the chapters of each playlist item. Each new item starts with none.
 */
public final class ChapterLoader implements ControlsPresenter.ChapterSource, TimelineChangeListener {

    private final PlaylistEventDispatcher playlistEvents;
    private final MutableLiveData<Boolean> available = new MutableLiveData<>(false);
    private final MutableLiveData<String> title = new MutableLiveData<>("");
    private final MutableLiveData<List<ChapterModel>> chapters = new MutableLiveData<>(new ArrayList<>());

    public ChapterLoader(Context context, PlaylistEventDispatcher playlistEvents, LifecycleHook lifecycleHook, ChapterParser parser) {
        this.playlistEvents = playlistEvents;
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    @Override
    public void onTimelineChanged(IndexedTrackEvent event) {
        available.setValue(false);
        title.setValue("");
        chapters.setValue(new ArrayList<>());
    }

    @Override
    public LiveData<Boolean> getAvailable() {
        return available;
    }

    @Override
    public LiveData<String> getTitle() {
        return title;
    }

    @Override
    public LiveData<List<ChapterModel>> getChapters() {
        return chapters;
    }

    @Override
    public void release() {
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }
}
