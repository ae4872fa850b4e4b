/*
 * Presents a playlist panel: the items, title and subtitle visibility come from the LiveData held
 * by playlistSource, thumbnails are loaded by media id, and open, close and item clicks are passed
 * to panelController. visibilityOutput combines the requested visibility with the base visibility
 * state, and fullscreenState holds the flag from the latest autoplay event. The fullscreen
 * listener is registered in onAttach and removed in onDetach.
 */
package ads;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.event.AutoPlayEvent;

import app.events2.ControlsEventDispatcher;
import app.events2.FullscreenEventDispatcher;

import app.playback.listeners.AutoPlayListener;

import images.ThumbnailLoader;

import app.config.MediaItemConfig;

import player.model.PlaylistItem;

import playlistui.PlaylistPanelController;

import java.util.List;

/**
 * Mirrors the playlist panel's visibility into visibilityOutput and forwards playlist actions to
 * the controller.
 */
public final class PlaylistPresenter extends BasePresenter implements AutoPlayListener, PlaylistPanel {
    private FullscreenEventDispatcher fullscreenEvents;
    private PlaylistPanelController playlistSource;
    private ThumbnailLoader thumbnailLoader;
    private final PlaylistPanelController panelController;
    private MutableLiveData<Boolean> fullscreenState;
    public MutableLiveData<Boolean> visibilityOutput;

    public PlaylistPresenter(ControlsEventDispatcher dispatcher,
                             FullscreenEventDispatcher fullscreenDispatcher,
                             PlaylistPanelController playlistSource,
                             ThumbnailLoader thumbnailLoader,
                             PlaylistPanelController panelController) {
        super(dispatcher);
        // Both start at false, so their values are never null.
        fullscreenState = new MutableLiveData<>(false);
        visibilityOutput = new MutableLiveData<>(false);
        this.fullscreenEvents = fullscreenDispatcher;
        this.playlistSource = playlistSource;
        this.thumbnailLoader = thumbnailLoader;
        this.panelController = panelController;
    }

    @Override
    public final void onAttach(MediaItemConfig controller) {
        super.onAttach(controller);
        fullscreenEvents.addListener(player.events.FullscreenEvent.FULLSCREEN, this);
    }

    @Override
    public final void setVisible(Boolean visible) {
        boolean currentVisible;
        Boolean value = getVisibilityState().getValue();
        if (value != null) currentVisible = value;
        else currentVisible = false;

        if (visible != null? !visible : false) {
            visibilityOutput.setValue(false);
        } else {
            visibilityOutput.setValue(currentVisible);
        }
        super.setVisible(visible);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        fullscreenEvents.removeListener(player.events.FullscreenEvent.FULLSCREEN, this);
    }

    @Override
    public final LiveData<List<PlaylistItem>> getPlaylistItems() {
        return playlistSource.items;
    }

    @Override
    public final void updateVisibility(Boolean visible) {
        boolean requestedVisible;
        if (visible != null) requestedVisible = visible;
        else requestedVisible = false;
        Boolean current = getVisibilityState().getValue();
        // A current base state of false forces the output to false; otherwise the request is used,
        // with null read as false, so a null state and a true request give true.
        if (current != null ? !current : false) {
            visibilityOutput.setValue(false);
        } else {
            visibilityOutput.setValue(requestedVisible);
        }
        super.updateVisibility(visible);
    }

    public final Bitmap getThumbnail(PlaylistItem item) {
        // Thumbnails are looked up by the item's media id.
        return thumbnailLoader.load(item.getMediaId());
    }

    public final void onClose() {
        // The output is hidden before the controller is asked to close the panel.
        updateVisibility(false);
        panelController.closePlaylist();
    }

    public final LiveData<Boolean> isFullscreen() {
        // This reports the fullscreen flag stored in onAutoPlay.
        return fullscreenState;
    }

    public final void onItemClick(PlaylistItem item) {
        panelController.selectPlaylistItem(item.getMediaId());
    }

    @Override
    public final LiveData<Boolean> getSubtitleVisibility() {
        return playlistSource.subtitleVisible;
    }

    @Override
    public final void release() {
        super.release();
        // panelController is final and stays set after release.
        this.fullscreenEvents = null;
        this.thumbnailLoader = null;
    }

    @Override
    public final void onAutoPlay(AutoPlayEvent event) {
        fullscreenState.setValue(event.isAutoPlay());
    }

    @Override
    public final LiveData<String> getTitle() {
        return playlistSource.title;
    }

    @Override
    public final void onOpen() {
        // The output is shown before the controller opens the panel.
        updateVisibility(true);
        panelController.openPlaylist();
    }
}
