/*
 * Builds a player whose first playlist item has a sprite image, a thumbnails track and a chapters
 * track, all written to a temporary folder, and checks what the control-bar and playlist
 * presenters expose before and after those files are read. The overriding createPlayer runs before
 * every test: it makes async tasks run inline, writes the files, then hands the playlist to the
 * fixture's createPlayer. Each test takes a presenter from the fixture. It expects nothing fetched
 * to show before idle() and the fetched result after it.
 */
package controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import ads.PlayerViewModel;
import ads.PlaylistPresenter;

import app.captions.Caption;
import app.captions.TrackType;

import markers.ChapterModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import player.PlayerComponent;
import player.model.PlaylistItem;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Seek-preview thumbnails, chapters and playlist panel images of a player from createPlayer whose
 * first item has local files: an 8x4 sprite (red left half, blue right half) as its image, a
 * thumbnails track naming the sprite's halves and a chapters track.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PreviewsTest extends ControlsFixture {

    /**
     * JUnit gives every test a fresh folder and deletes it afterwards, so the fixed file names
     * below cannot collide between tests.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** Tracks and images are read as soon as their tasks start; their results come on the main looper. */
    @Before
    @Override
    public void createPlayer() throws Exception {
        // Runs each task's background step at once on the calling thread, so only the main-looper
        // delivery is left for idle() to release.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // 32 pixels fill an 8x4 bitmap row by row; i % 8 is the column, so columns 0-3 are red and
        // 4-7 blue (i = 12 is row 1, column 4, blue).
        int[] colors = new int[32];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = i % 8 < 4 ? Color.RED : Color.BLUE;
        }
        File sprite = folder.newFile("sprite.png");
        try (FileOutputStream out = new FileOutputStream(sprite)) {
            // PNG is lossless, so the exact red and blue values survive the file round trip and
            // the pixel assertions can compare with Color constants.
            Bitmap.createBitmap(colors, 8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The thumbnail cues map 0-5 s to the left red 4x4 square and 5-10 s to the right blue
        // one; the chapter cues are Intro 0-8 s and Main 8-20 s, with a NOTE block and numbered
        // cue ids the parser has to pass over for the count of two to hold.
        List<Caption> tracks = Arrays.asList(
                track(TrackType.THUMBNAILS, "thumbs.vtt", "WEBVTT\n\n00:00.000 --> 00:05.000\nsprite.png#xywh=0,0,4,4\n\n"
                        + "00:05.000 --> 00:10.000\nsprite.png#xywh=4,0,4,4\n"),
                track(TrackType.CHAPTERS, "chapters.vtt", "WEBVTT\n\nNOTE two chapters\n\n1\n00:00:00.000 --> 00:00:08.000\nIntro\n\n"
                        + "2\n00:00:08.000 --> 00:00:20.000\nMain\n"));
        // Only the first item gets the sprite as its image and the tracks; the second has neither,
        // which the chapters test uses to see the list cleared.
        createPlayer(config().playlist(Arrays.asList(
                new PlaylistItem("a1", "First", "https://example.com/a.mp4", false, false, null, sprite.toURI().toString(), Collections.emptyList(), tracks, 0),
                new PlaylistItem("a2", "Second", "https://example.com/b.mp4", false, false))).build());
    }

    /**
     * Writes the VTT text as UTF-8 and returns a Caption of the given kind that points at the file
     * by its file: URI; newFile fails if the name was already used in this test's folder.
     */
    private Caption track(TrackType kind, String name, String vtt) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), vtt.getBytes(StandardCharsets.UTF_8));
        return new Caption.Builder().setKind(kind).setFile(file.toURI().toString()).build();
    }

    @Test
    public void seekPreview_isTheSpriteRegionOfTheCueAtTheTimeOnceFetched() {
        PlayerViewModel controlbar = presenter(PlayerComponent.CONTROLBAR);
        // The first request comes before the sprite has been decoded, so no preview exists yet.
        controlbar.updateThumbnail(6);
        assertNull(controlbar.getThumbnailBitmapLiveData().getValue());
        idle();

        // 6 s falls in the 5-10 s cue, whose region is x 4..7, so the preview is 4 pixels wide and
        // blue; the request is repeated because the earlier one found nothing to show.
        controlbar.updateThumbnail(6);
        Bitmap preview = controlbar.getThumbnailBitmapLiveData().getValue();
        assertEquals(4, preview.getWidth());
        assertEquals(Color.BLUE, preview.getPixel(0, 0));
        // 1 s is in the first cue; (3,3) is that region's far corner and still inside the red
        // half.
        controlbar.updateThumbnail(1);
        assertEquals(Color.RED, controlbar.getThumbnailBitmapLiveData().getValue().getPixel(3, 3));

        // 15 s is past the last cue's end at 10 s, so the preview is cleared rather than kept.
        controlbar.updateThumbnail(15);
        assertNull(controlbar.getThumbnailBitmapLiveData().getValue());
    }

    @Test
    public void chapters_ofTheItemFillTheChapterListAndClearOnAnItemWithout() {
        PlayerViewModel controlbar = presenter(PlayerComponent.CONTROLBAR);
        assertTrue(controlbar.getChaptersAvailableLiveData().getValue());
        assertEquals("First", controlbar.getTitleLiveData().getValue());
        List<ChapterModel> chapters = controlbar.getChaptersLiveData().getValue();
        assertEquals(2, chapters.size());
        assertEquals("Main", chapters.get(1).title);
        // Delta 0: the cue times 00:00:08.000 and 00:00:20.000 convert to whole seconds exactly.
        assertEquals(8, chapters.get(1).start, 0);
        assertEquals(20, chapters.get(1).end, 0);

        // The second item has no chapters track, so after its change is delivered the flag turns
        // false and the list is empty rather than null.
        player.setPlaylistIndex(1);
        idle();
        assertFalse(controlbar.getChaptersAvailableLiveData().getValue());
        assertTrue(controlbar.getChaptersLiveData().getValue().isEmpty());
        assertEquals("Second", controlbar.getTitleLiveData().getValue());
    }

    @Test
    public void playlistPanel_showsAnItemsImageOnceFetched() {
        PlaylistPresenter playlist = presenter(PlayerComponent.PLAYLIST);
        PlaylistItem first = playlist.getPlaylistItems().getValue().get(0);
        // The playlist image is fetched like the preview and is absent until idle().
        assertNull(playlist.getThumbnail(first));
        idle();

        Bitmap image = playlist.getThumbnail(first);
        // The whole 8-pixel sprite is shown, not a cropped region; pixel (7,0) is in the blue
        // right half.
        assertEquals(8, image.getWidth());
        assertEquals(Color.BLUE, image.getPixel(7, 0));
    }
}
