/*
 * Groups the small callback interfaces the control bar is built with; ControlsModel supplies the
 * fullscreen one as a web-player adapter and the stop one as a method reference.
 */
package controls;

import androidx.lifecycle.LiveData;

import markers.ChapterModel;

import java.util.List;

/**
 * What the control bar drives besides the player controller.
 */
public interface ControlsPresenter {

	/**
	 * Stops the player.
	 */
	interface UiController {
		void stop();
	}

	/**
	 * Enters and leaves fullscreen.
	 */
	interface FullscreenController {
		boolean isFullscreen();

		void setFullscreen(boolean fullscreen);

		void enterFullscreen();

		void exitFullscreen();
	}

	/**
	 * The chapters of the current item.
	 */
	interface ChapterSource {
		/**
		 * Whether the item has chapters.
		 */
		LiveData<Boolean> getAvailable();

		LiveData<String> getTitle();

		LiveData<List<ChapterModel>> getChapters();

		void release();
	}
}
