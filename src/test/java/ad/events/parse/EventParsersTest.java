/*
 * Feeds web player JSON through each non-ad event parser and checks which event class comes back
 * and where each JSON value lands. Every parse goes through the parse helper. It first gives the
 * parser the proxy session and then asserts that the built event carries that same session, so
 * every test also checks that the session is passed on. Values that have no getter are read by
 * reflection through field. The tests after the per-family ones pin the shared rules: defaults for
 * absent keys, required keys that throw, empty lists for absent arrays, null for unhandled types,
 * and Parcel round trips of items, captions and metadata.
 */
package ad.events.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;
import android.os.Parcelable;
import ads.model.MediaMetadata;
import app.captions.Caption;
import app.captions.TrackType;
import app.event.AttemptEvent;
import app.event.AutoPlayEvent;
import app.event.BufferEvent;
import app.event.BufferRangeEvent;
import app.event.CaptionsEvent;
import app.event.CountEvent;
import app.event.ErrorEvent;
import app.event.FlagEvent;
import app.event.GroupEvent;
import app.event.IndexEvent;
import app.event.IndexedTrackEvent;
import app.event.LiveEvent;
import app.event.LoopEvent;
import app.event.MetadataTagEvent;
import app.event.MutedEvent;
import app.event.NamedIndexEvent;
import app.event.PlaybackState;
import app.event.PlayerEvent;
import app.event.RangeEvent;
import app.event.RequestEvent;
import app.event.ResumeEvent;
import app.event.SeekRangeEvent;
import app.event.SegmentListEvent;
import app.event.SegmentsEvent;
import app.event.ShutdownEvent;
import app.event.StartEvent;
import app.event.StateChangeEvent;
import app.event.StateEvent;
import app.event.StopEvent;
import app.event.TimeEvent;
import app.event.SeekedEvent;
import app.event.TimelineEvent;
import app.event.ToggleEvent;
import app.event.TrackEvent;
import app.event.TrackListEvent;
import audio.AudioTrack;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import parsers.PlaylistParser;
import player.InteractionReason;
import player.Player;
import player.PlayerState;
import player.PlaylistReason;
import player.events.AudioTrackEvent;
import player.events.BufferChangeEvent;
import player.events.CaptionEvent;
import player.events.CastEvent;
import player.events.ControlsEvent;
import player.events.FullscreenEvent;
import player.events.LevelsEvent;
import player.events.MediaStateEvent;
import player.events.OpenCloseEvent;
import player.events.PlaybackEvent;
import player.events.PlayerErrorException;
import player.events.PlaylistEvent;
import player.events.SeekEvent;
import player.events.SetupEvent;
import player.events.ViewableEvent;
import player.events.VolumeEvent;
import player.model.PlaylistItem;
import quality.QualityLevel;

/** The non-ad families: web player JSON in, the family's event out, carrying the session. */
@RunWith(RobolectricTestRunner.class)
public class EventParsersTest {

    /**
     * Single quotes keep the JSON readable inside Java strings; parse swaps them for double quotes
     * before parsing. Wherever this item is embedded, assertItem expects mediaId m1, title Intro,
     * its file URL and live true.
     */
    private static final String ITEM = "{'mediaId':'m1','title':'Intro','file':'https://v/1.m3u8','isLive':true}";

    /**
     * Every method of this Player proxy returns null, and the tests only ever compare it by
     * identity with assertSame. Any proxied call on a method with a primitive return type would
     * throw, because null cannot be unboxed.
     */
    private final Player session = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(),
            new Class<?>[] {Player.class}, (proxy, method, args) -> null);

    /**
     * Raw EventParser and Enum types let one helper drive every family, each with its own parser
     * class and event enum.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private PlayerEvent parse(EventParser parser, Enum type, String json) throws JSONException {
        // Set again on every call because tests reuse one parser for several event types; without
        // it the event carries a null session, as eventsBuiltBeforeSetSessionCarryNull shows.
        parser.setSession(session);
        // The quote swap turns every apostrophe in the test text into a double quote, so test
        // values must not contain one.
        PlayerEvent event = parser.parse(type, new JSONObject(json.replace('\'', '"')));
        // A null result skips the session check, which lets typesWithoutACaseGiveNull pass null
        // straight through.
        if (event != null) assertSame(session, event.getSession());
        return event;
    }

    /** Reads a field of an event class that has no getter for it. */
    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared on that exact class, so the loop climbs from
        // the runtime class up to Object. The first class that declares the name wins, so a
        // subclass field hides a superclass field with the same name.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Needed because the event fields read here have no getter and are not assumed to
                // be public.
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name, so a misspelt name fails the
        // test instead of reading as null.
        throw new NoSuchFieldException(name);
    }

    /**
     * fail throws AssertionError, which is an Error and not an Exception, so the catch below does
     * not swallow it. A parse that succeeds therefore still fails the test, with the event type
     * and JSON in the message.
     */
    private void assertThrows(Class<? extends Exception> type, EventParser<?> parser, Enum<?> e, String json) {
        try {
            parse(parser, e, json);
            fail(e + " parsed " + json);
        } catch (Exception ex) {
            // isInstance also accepts subclasses of the expected type; on a mismatch, the message
            // is the caught exception's own text.
            assertTrue(ex.toString(), type.isInstance(ex));
        }
    }

    /**
     * Also requires isPreload to be false for every item checked, so ITEM and entries without the
     * key must parse as not preloaded.
     */
    private static void assertItem(PlaylistItem item, String mediaId, String title, String url, boolean live) {
        assertEquals(mediaId, item.getMediaId());
        assertEquals(title, item.getTitle());
        assertEquals(url, item.getSourceUrl());
        assertEquals(live, item.isLive());
        assertFalse(item.isPreload());
    }

    // ---- one test per family ----

    @Test
    public void playlistFamilyParsesPlaylistItemAndComplete() throws Exception {
        PlaylistEventParser p = new PlaylistEventParser(new PlaylistParser());
        // The two entries differ on purpose. The second has no title and no isLive, so it must
        // come back with a null title and live false, while its explicit isPreload false is kept.
        CaptionsEvent list = (CaptionsEvent) parse(p, PlaylistEvent.PLAYLIST,
                "{'playlist':[" + ITEM + ",{'mediaId':'m2','file':'https://v/2.mp4','isPreload':false}]}");
        assertEquals(2, list.getCaptions().size());
        assertItem(list.getCaptions().get(1), "m2", null, "https://v/2.mp4", false);
        // The index and the item are read through getIndex and getTrack.
        IndexedTrackEvent item = (IndexedTrackEvent) parse(p, PlaylistEvent.PLAYLIST_ITEM, "{'index':1,'item':" + ITEM + "}");
        assertEquals(1, item.getIndex());
        assertItem(item.getTrack(), "m1", "Intro", "https://v/1.m3u8", true);
        // The complete event carries no data, so only its class is checked.
        assertTrue(parse(p, PlaylistEvent.PLAYLIST_COMPLETE, "{}") instanceof ResumeEvent);
    }

    @Test
    public void relatedFamilyParsesOpenCloseAndPlay() throws Exception {
        PlaylistItemEventParser p = new PlaylistItemEventParser(new PlaylistParser());
        // method lands in id, relatedFile in name and items in tracks. None of them has a getter,
        // so all are read by reflection.
        GroupEvent open = (GroupEvent) parse(p, MediaStateEvent.OPEN,
                "{'method':'complete','relatedFile':'https://r/feed.json','items':[" + ITEM + "]}");
        assertEquals("complete", field(open, "id"));
        assertEquals("https://r/feed.json", field(open, "name"));
        assertItem(((List<PlaylistItem>) field(open, "tracks")).get(0), "m1", "Intro", "https://v/1.m3u8", true);
        // The close event keeps its method value in the context field.
        assertEquals("api", field(parse(p, MediaStateEvent.CLOSE, "{'method':'api'}"), "context"));
        // item goes to source, auto to enabled and position to position. field returns Object, so
        // the expected 2 is boxed as an Integer and the stored value must be an Integer too.
        TrackEvent play = (TrackEvent) parse(p, MediaStateEvent.PLAY, "{'item':" + ITEM + ",'auto':false,'position':2}");
        assertItem((PlaylistItem) field(play, "source"), "m1", "Intro", "https://v/1.m3u8", true);
        assertEquals(false, field(play, "enabled"));
        assertEquals(2, field(play, "position"));
    }

    @Test
    public void playbackStateFamilyParsesEveryType() throws Exception {
        StateEventParser p = new StateEventParser();
        // Strings map to enum constants: oldstate paused becomes PlayerState.PAUSED in info, and
        // playReason related-auto becomes RELATED_AUTO in timeline, so hyphens map to underscores.
        TimelineEvent play = (TimelineEvent) parse(p, PlaybackEvent.PLAY, "{'oldstate':'paused','playReason':'related-auto'}");
        assertEquals(PlayerState.PAUSED, field(play, "info"));
        assertEquals(PlaylistReason.RELATED_AUTO, field(play, "timeline"));
        // pauseReason clickthrough maps to CLICK_THROUGH, with an underscore added, and lands in
        // target.
        RequestEvent pause = (RequestEvent) parse(p, PlaybackEvent.PAUSE, "{'oldstate':'playing','pauseReason':'clickthrough'}");
        assertEquals(PlayerState.PLAYING, field(pause, "info"));
        assertEquals(InteractionReason.CLICK_THROUGH, field(pause, "target"));
        // The buffer reason lands in state as a PlaybackState. The old state is required but not
        // asserted here.
        StateEvent buffer = (StateEvent) parse(p, PlaybackEvent.BUFFER, "{'oldstate':'playing','reason':'stalled'}");
        assertEquals(PlaybackState.STALLED, field(buffer, "state"));
        // For idle, the old state is stored in the field named config.
        assertEquals(PlayerState.BUFFERING, field(parse(p, PlaybackEvent.IDLE, "{'oldstate':'buffering'}"), "config"));
        assertTrue(parse(p, PlaybackEvent.COMPLETE, "{}") instanceof ShutdownEvent);
        // Comparing with 420.0 rather than 420 requires loadTime to be stored as a Double; an
        // Integer 420 would not be equal.
        assertEquals(420.0, field(parse(p, PlaybackEvent.FIRST_FRAME, "{'loadTime':420}"), "offset"));
        // For an error, the parser returns PlayerErrorException, which the cast shows is also a
        // PlayerEvent. message, code and exceptionIdentifier go to getMessage, getCode and the
        // errorCode field.
        PlayerErrorException error = (PlayerErrorException) parse(p, PlaybackEvent.ERROR,
                "{'message':'Cannot load','code':232011,'exceptionIdentifier':7}");
        assertEquals("Cannot load", error.getMessage());
        assertEquals(232011, error.getCode());
        assertEquals(7, error.errorCode);
        // A warning comes back as MetadataTagEvent and is checked through ErrorEvent, so the first
        // type must extend the second. It carries no exceptionIdentifier.
        ErrorEvent warning = (MetadataTagEvent) parse(p, PlaybackEvent.WARNING, "{'message':'Slow','code':305000}");
        assertEquals("Slow", warning.getMessage());
        assertEquals(305000, warning.getCode());
        // A delta of 0 demands exactly 1.5.
        assertEquals(1.5, ((TimeEvent) parse(p, PlaybackEvent.PLAYBACK_RATE_CHANGED, "{'playbackRate':1.5}")).getPlaybackRate(), 0);
    }

    @Test
    public void audioTrackFamilyParsesListAndChange() throws Exception {
        AudioTrackEventParser p = new AudioTrackEventParser();
        // Each track object becomes an AudioTrack, and currentTrack is reported as the count.
        TrackListEvent list = (TrackListEvent) parse(p, AudioTrackEvent.AUDIO_TRACKS,
                "{'tracks':[{'name':'English'},{'name':'Deutsch'}],'currentTrack':1}");
        assertEquals(2, list.getTracks().size());
        assertTrue(list.getTracks().get(0) instanceof AudioTrack);
        assertEquals(1, list.getCount());
        // On a track change, currentTrack is reported through getAttempt.
        assertEquals(1, ((AttemptEvent) parse(p, AudioTrackEvent.AUDIO_TRACK_CHANGED, "{'currentTrack':1}")).getAttempt());
    }

    @Test
    public void bufferFamilyParsesBufferChange() throws Exception {
        // bufferPercent 40 becomes the index, position 12.5 the start and duration 60 the end.
        RangeEvent e = (RangeEvent) parse(new BufferEventParser(), BufferChangeEvent.BUFFER_CHANGE,
                "{'bufferPercent':40,'position':12.5,'duration':60}");
        assertEquals(40, e.getIndex());
        assertEquals(12.5, e.getStart(), 0);
        assertEquals(60, e.getEnd(), 0);
    }

    @Test
    public void captionsFamilyParsesListAndChange() throws Exception {
        CaptionsEventParser p = new CaptionsEventParser();
        // The third entry has only a kind, to show that file, label and default can all be absent
        // from an entry.
        SegmentsEvent list = (SegmentsEvent) parse(p, CaptionEvent.CAPTIONS_LIST, "{'track':1,'tracks':["
                + "{'file':'https://c/en.vtt','label':'English','kind':'captions','default':true},"
                + "{'file':'https://c/ch.vtt','kind':'Chapters'},{'kind':'subtitles'}]}");
        // The track key is reported as the list's count.
        assertEquals(1, list.getCount());
        assertEquals(3, list.getSegments().size());
        Caption en = list.getSegments().get(0);
        assertEquals("https://c/en.vtt", en.getFile());
        assertEquals("English", en.getLabel());
        assertTrue(en.isDefault());
        // The value Chapters, with a capital letter, still maps to TrackType.CHAPTERS, and a
        // missing label stays null rather than becoming an empty string.
        assertEquals(TrackType.CHAPTERS, list.getSegments().get(1).getKind());
        assertNull(list.getSegments().get(1).getLabel());
        // The kind subtitles is expected to be reported as TrackType.CAPTIONS.
        assertEquals(TrackType.CAPTIONS, list.getSegments().get(2).getKind());
        // Written with the full package name because the imported name SeekEvent refers to the
        // player.events type.
        assertEquals(2, ((app.event.SeekEvent) parse(p, CaptionEvent.CAPTIONS_CHANGED, "{'track':2}")).getPosition());
    }

    @Test
    public void castFamilyParsesCast() throws Exception {
        // available goes to isLive, active to isSeekable and deviceName to the message.
        LiveEvent e = (LiveEvent) parse(new CastEventParser(), CastEvent.CAST,
                "{'available':true,'active':false,'deviceName':'Living Room'}");
        assertTrue(e.isLive());
        assertFalse(e.isSeekable());
        assertEquals("Living Room", e.getMessage());
    }

    @Test
    public void controlsFamilyParsesControlsClickAndVisibility() throws Exception {
        PlayerControlsEventParser p = new PlayerControlsEventParser();
        // The controls flag is read through isLooping, and a display click carries no data.
        assertTrue(((LoopEvent) parse(p, ControlsEvent.CONTROLS, "{'controls':true}")).isLooping());
        assertTrue(parse(p, ControlsEvent.DISPLAY_CLICK, "{}") instanceof StartEvent);
        // The visible flag is read through isMuted; a missing visible key throws, unlike a missing
        // controls key.
        assertTrue(((MutedEvent) parse(p, ControlsEvent.CONTROLBAR_VISIBILITY, "{'visible':true}")).isMuted());
    }

    @Test
    public void metadataFamilyParsesMeta() throws Exception {
        // The parsed MediaMetadata sits in the event field named error.
        MediaMetadata m = (MediaMetadata) field(parse(new MetadataEventParser(), player.events.MetadataEvent.META,
                "{'metadata':{'width':1280,'height':720,'bitrate':2000000,'codec':'avc1','language':'en'}}"), "error");
        assertEquals(1280, m.getWidth());
        assertEquals(720, m.getHeight());
        assertEquals(2000000, m.getBitrate());
        assertEquals("avc1", m.getCodec());
        assertEquals("en", m.getLanguage());
        // Keys absent from the JSON keep the metadata defaults: track id -1 and an empty title.
        assertEquals(-1, m.getTrackId());
        assertEquals("", m.getTitle());
    }

    @Test
    public void qualityFamilyParsesLevelsVisualQualityAndChange() throws Exception {
        QualityEventParser p = new QualityEventParser();
        // currentQuality becomes the index, and each level keeps its id, label and trackIndex.
        SegmentListEvent levels = (SegmentListEvent) parse(p, LevelsEvent.LEVELS,
                "{'currentQuality':1,'levels':[{'id':0,'label':'Auto','trackIndex':0},{'id':3,'label':'720p','trackIndex':1}]}");
        assertEquals(1, levels.getIndex());
        QualityLevel hd = levels.getSegments().get(1);
        assertEquals(3, hd.getId());
        assertEquals("720p", hd.getLabel());
        assertEquals(1, hd.getTrackIndex());
        StateChangeEvent visual = (StateChangeEvent) parse(p, LevelsEvent.VISUAL_QUALITY,
                "{'mode':'Manual','reason':'initial choice','level':{'id':3,'label':'720p','trackIndex':1}}");
        assertEquals(StateChangeEvent.Mode.MANUAL, visual.getMode());
        assertEquals(StateChangeEvent.Reason.INITIAL, visual.getReason());
        assertEquals("720p", visual.getSource().getLabel());
        assertEquals(1, ((IndexEvent) parse(p, LevelsEvent.LEVELS_CHANGED, "{'currentQuality':1}")).getIndex());
    }

    @Test
    public void pictureInPictureFamilyParsesOpenAndClose() throws Exception {
        OpenCloseEventParser p = new OpenCloseEventParser();
        // Open and close carry no data; each maps to a fixed event class.
        assertTrue(parse(p, OpenCloseEvent.OPEN, "{}") instanceof StopEvent);
        assertTrue(parse(p, OpenCloseEvent.CLOSE, "{}") instanceof BufferEvent);
    }

    @Test
    public void seekFamilyParsesSeekSeekedAndTime() throws Exception {
        SeekEventParser p = new SeekEventParser();
        // position 10 becomes the start and offset 30 the end.
        SeekRangeEvent seek = (SeekRangeEvent) parse(p, SeekEvent.SEEK, "{'position':10,'offset':30}");
        assertEquals(10, seek.getStart(), 0);
        assertEquals(30, seek.getEnd(), 0);
        assertEquals(30, ((SeekedEvent) parse(p, SeekEvent.SEEKED, "{'position':30}")).getTime(), 0);
        // For time events, position becomes the start and duration the end.
        BufferRangeEvent time = (BufferRangeEvent) parse(p, SeekEvent.TIME, "{'position':31.5,'duration':120}");
        assertEquals(31.5, time.getStart(), 0);
        assertEquals(120, time.getEnd(), 0);
    }

    @Test
    public void setupFamilyParsesReadyAndSetupError() throws Exception {
        SetupEventParser p = new SetupEventParser();
        // setupTime is stored in the field named scale as a Double, so it is compared with 350.0.
        assertEquals(350.0, field(parse(p, SetupEvent.READY, "{'setupTime':350}"), "scale"));
        // For a setup error, message is reported as the name and code as the index.
        NamedIndexEvent error = (NamedIndexEvent) parse(p, SetupEvent.SETUP_ERROR, "{'message':'No playlist','code':100012}");
        assertEquals("No playlist", error.getName());
        assertEquals(100012, error.getIndex());
    }

    @Test
    public void viewableFamilyParsesViewable() throws Exception {
        // viewable is a number here; 1 counts as enabled, and the test further down covers 0 and
        // absent.
        assertTrue(((ToggleEvent) parse(new ViewableEventParser(), ViewableEvent.VIEWABLE, "{'viewable':1}")).isEnabled());
    }

    @Test
    public void volumeFamilyParsesMuteAndVolume() throws Exception {
        VolumeEventParser p = new VolumeEventParser();
        assertTrue(((FlagEvent) parse(p, VolumeEvent.MUTE, "{'mute':true}")).isEnabled());
        // volume 40 is reported through getCount.
        assertEquals(40, ((CountEvent) parse(p, VolumeEvent.VOLUME, "{'volume':40}")).getCount());
    }

    @Test
    public void fullscreenFamilyParsesFullscreen() throws Exception {
        assertTrue(((AutoPlayEvent) parse(new FullscreenEventParser(), FullscreenEvent.FULLSCREEN, "{'fullscreen':true}")).isAutoPlay());
    }

    // ---- rules ----

    @Test
    public void absentKeysGiveTheirDefaults() throws Exception {
        // All three numbers default to zero, so they are checked at once through their sum.
        RangeEvent buffer = (RangeEvent) parse(new BufferEventParser(), BufferChangeEvent.BUFFER_CHANGE, "{}");
        assertEquals(0, buffer.getIndex() + buffer.getStart() + buffer.getEnd(), 0);
        LiveEvent cast = (LiveEvent) parse(new CastEventParser(), CastEvent.CAST, "{}");
        assertFalse(cast.isLive() || cast.isSeekable());
        // A missing deviceName gives an empty string, not null.
        assertEquals("", cast.getMessage());
        assertFalse(((AutoPlayEvent) parse(new FullscreenEventParser(), FullscreenEvent.FULLSCREEN, "{}")).isAutoPlay());
        assertFalse(((LoopEvent) parse(new PlayerControlsEventParser(), ControlsEvent.CONTROLS, "{}")).isLooping());
        assertFalse(((FlagEvent) parse(new VolumeEventParser(), VolumeEvent.MUTE, "{}")).isEnabled());
        SeekRangeEvent seek = (SeekRangeEvent) parse(new SeekEventParser(), SeekEvent.SEEK, "{}");
        assertEquals(0, seek.getStart() + seek.getEnd(), 0);
        assertEquals(0.0, field(parse(new SetupEventParser(), SetupEvent.READY, "{}"), "scale"));
        NamedIndexEvent setupError = (NamedIndexEvent) parse(new SetupEventParser(), SetupEvent.SETUP_ERROR, "{}");
        assertEquals("", setupError.getName());
        // A missing setup error code gives -1, while missing buffer numbers give 0.
        assertEquals(-1, setupError.getIndex());
        PlayerErrorException error = (PlayerErrorException) parse(new StateEventParser(), PlaybackEvent.ERROR, "{}");
        assertEquals("", error.getMessage());
        assertEquals(-1, error.getCode());
        // With an empty error, the message becomes an empty string and both code and errorCode
        // become -1.
        assertEquals(-1, error.errorCode);
        // oldstate is still given because it is required; only playReason is missing, and that
        // gives UNKNOWN.
        assertEquals(PlaylistReason.UNKNOWN, field(parse(new StateEventParser(), PlaybackEvent.PLAY, "{'oldstate':'idle'}"), "timeline"));
        // An unrecognised pauseReason gives UNKNOWN instead of throwing. An unknown oldstate or
        // buffer reason throws instead, as requiredKeysThrow shows.
        assertEquals(InteractionReason.UNKNOWN, field(parse(new StateEventParser(), PlaybackEvent.PAUSE,
                "{'oldstate':'idle','pauseReason':'nothing-like-it'}"), "target"));
        // list events default to -1, change events to 0
        assertEquals(-1, ((TrackListEvent) parse(new AudioTrackEventParser(), AudioTrackEvent.AUDIO_TRACKS, "{}")).getCount());
        assertEquals(0, ((AttemptEvent) parse(new AudioTrackEventParser(), AudioTrackEvent.AUDIO_TRACK_CHANGED, "{}")).getAttempt());
        assertEquals(-1, ((SegmentsEvent) parse(new CaptionsEventParser(), CaptionEvent.CAPTIONS_LIST, "{}")).getCount());
        assertEquals(0, ((app.event.SeekEvent) parse(new CaptionsEventParser(), CaptionEvent.CAPTIONS_CHANGED, "{}")).getPosition());
        assertEquals(-1, ((SegmentListEvent) parse(new QualityEventParser(), LevelsEvent.LEVELS, "{}")).getIndex());
        assertEquals(0, ((IndexEvent) parse(new QualityEventParser(), LevelsEvent.LEVELS_CHANGED, "{}")).getIndex());
        // An empty visual quality gives Mode.AUTO, Reason.UNKNOWN and a null source level.
        StateChangeEvent visual = (StateChangeEvent) parse(new QualityEventParser(), LevelsEvent.VISUAL_QUALITY, "{}");
        assertEquals(StateChangeEvent.Mode.AUTO, visual.getMode());
        assertEquals(StateChangeEvent.Reason.UNKNOWN, visual.getReason());
        assertNull(visual.getSource());
        PlaylistItemEventParser related = new PlaylistItemEventParser(new PlaylistParser());
        GroupEvent open = (GroupEvent) parse(related, MediaStateEvent.OPEN, "{}");
        assertEquals("", field(open, "id"));
        assertEquals("", field(open, "name"));
        assertEquals("", field(parse(related, MediaStateEvent.CLOSE, "{}"), "context"));
        // item must be present, but an empty object is accepted. auto then defaults to true and
        // position to 0, and every item value is null or false.
        TrackEvent play = (TrackEvent) parse(related, MediaStateEvent.PLAY, "{'item':{}}");
        assertEquals(true, field(play, "enabled"));
        assertEquals(0, field(play, "position"));
        assertItem((PlaylistItem) field(play, "source"), null, null, null, false);
    }

    @Test
    public void viewableCountsOnlyPositiveValues() throws Exception {
        ViewableEventParser p = new ViewableEventParser();
        // 0 and an absent key both give false, so only values above zero are read as viewable.
        assertFalse(((ToggleEvent) parse(p, ViewableEvent.VIEWABLE, "{'viewable':0}")).isEnabled());
        assertFalse(((ToggleEvent) parse(p, ViewableEvent.VIEWABLE, "{}")).isEnabled());
    }

    @Test
    public void requiredKeysThrow() {
        PlaylistEventParser playlist = new PlaylistEventParser(new PlaylistParser());
        // A missing playlist array throws, even though an empty one parses (see
        // arraysAbsentOrEmptyGiveEmptyLists). A playlist item needs both index and item.
        assertThrows(JSONException.class, playlist, PlaylistEvent.PLAYLIST, "{}");
        assertThrows(JSONException.class, playlist, PlaylistEvent.PLAYLIST_ITEM, "{'item':{}}");
        assertThrows(JSONException.class, playlist, PlaylistEvent.PLAYLIST_ITEM, "{'index':0}");
        PlaylistItemEventParser related = new PlaylistItemEventParser(new PlaylistParser());
        // A play event with no item throws, but an open event with no items does not. A present
        // items value that is not an array throws.
        assertThrows(JSONException.class, related, MediaStateEvent.PLAY, "{}");
        assertThrows(JSONException.class, related, MediaStateEvent.OPEN, "{'items':'none'}");
        assertThrows(JSONException.class, new MetadataEventParser(), player.events.MetadataEvent.META, "{}");
        assertThrows(JSONException.class, new PlayerControlsEventParser(), ControlsEvent.CONTROLBAR_VISIBILITY, "{}");
        assertThrows(JSONException.class, new VolumeEventParser(), VolumeEvent.VOLUME, "{}");
        // Every entry in levels must be an object; a bare number throws.
        assertThrows(JSONException.class, new QualityEventParser(), LevelsEvent.LEVELS, "{'levels':[1]}");
        StateEventParser state = new StateEventParser();
        assertThrows(JSONException.class, state, PlaybackEvent.PLAYBACK_RATE_CHANGED, "{}");
        // oldstate is required for a play event even though playReason is optional.
        assertThrows(JSONException.class, state, PlaybackEvent.PLAY, "{}");
        // Unknown oldstate or buffer reason strings raise IllegalArgumentException rather than
        // JSONException, and are not mapped to UNKNOWN as play and pause reasons are.
        assertThrows(IllegalArgumentException.class, state, PlaybackEvent.IDLE, "{'oldstate':'sleeping'}");
        assertThrows(IllegalArgumentException.class, state, PlaybackEvent.BUFFER, "{'oldstate':'idle','reason':'slow'}");
    }

    @Test
    public void arraysAbsentOrEmptyGiveEmptyLists() throws Exception {
        // An absent array and an empty array both give an empty list rather than null; calling
        // isEmpty on a null list would throw.
        assertTrue(((TrackListEvent) parse(new AudioTrackEventParser(), AudioTrackEvent.AUDIO_TRACKS, "{}")).getTracks().isEmpty());
        assertTrue(((TrackListEvent) parse(new AudioTrackEventParser(), AudioTrackEvent.AUDIO_TRACKS, "{'tracks':[]}")).getTracks().isEmpty());
        assertTrue(((SegmentsEvent) parse(new CaptionsEventParser(), CaptionEvent.CAPTIONS_LIST, "{}")).getSegments().isEmpty());
        assertTrue(((SegmentsEvent) parse(new CaptionsEventParser(), CaptionEvent.CAPTIONS_LIST, "{'tracks':[]}")).getSegments().isEmpty());
        assertTrue(((SegmentListEvent) parse(new QualityEventParser(), LevelsEvent.LEVELS, "{}")).getSegments().isEmpty());
        assertTrue(((SegmentListEvent) parse(new QualityEventParser(), LevelsEvent.LEVELS, "{'levels':[]}")).getSegments().isEmpty());
        // Only the playlist family needs its array present; here it is given but empty.
        assertTrue(((CaptionsEvent) parse(new PlaylistEventParser(new PlaylistParser()), PlaylistEvent.PLAYLIST, "{'playlist':[]}")).getCaptions().isEmpty());
        PlaylistItemEventParser related = new PlaylistItemEventParser(new PlaylistParser());
        assertTrue(((List<?>) field(parse(related, MediaStateEvent.OPEN, "{}"), "tracks")).isEmpty());
        assertTrue(((List<?>) field(parse(related, MediaStateEvent.OPEN, "{'items':[]}"), "tracks")).isEmpty());
    }

    @Test
    public void typesWithoutACaseGiveNull() throws Exception {
        // A type the parser has no case for gives null instead of an event or an exception.
        assertNull(parse(new SetupEventParser(), SetupEvent.SETUP, "{}"));
        assertNull(parse(new CaptionsEventParser(), CaptionEvent.CAPTION_TEXT, "{'text':'Hello'}"));
        assertNull(parse(new MetadataEventParser(), player.events.MetadataEvent.METADATA_CUE_PARSED, "{}"));
    }

    @Test
    public void eventsBuiltBeforeSetSessionCarryNull() throws Exception {
        // Called directly, without the helper and without setSession, so the event's session stays
        // null.
        assertNull(new CastEventParser().parse(CastEvent.CAST, new JSONObject()).getSession());
    }

    /**
     * Writes the value, rewinds, builds a fresh instance through the given creator and recycles
     * the parcel. Callers get back a separate object read from the parcel.
     */
    private static <T extends Parcelable> T throughParcel(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the data position at the end; without this rewind the creator would read
        // past the written data.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void itemsCaptionsAndMetadataCrossAParcelAsJson() throws JSONException {
        // The title is null and both booleans are true, the opposite of the parser defaults, so a
        // flag lost or swapped in the parcel would show.
        PlaylistItem item = throughParcel(new PlaylistItem("m1", null, "https://v/1.mp4", true, true), PlaylistItem.CREATOR);
        // A start time read from JSON must also survive the parcel.
        assertEquals(7.5, throughParcel(new PlaylistParser().parseItem(new JSONObject("{'starttime':7.5}")), PlaylistItem.CREATOR).getStartTime(), 0);
        assertEquals("m1", item.getMediaId());
        assertNull(item.getTitle());
        assertEquals("https://v/1.mp4", item.getSourceUrl());
        assertTrue(item.isLive() && item.isPreload());
        Caption caption = new Caption.Builder().setFile("https://c/en.vtt").setLabel("English")
                .setKind(TrackType.THUMBNAILS).setDefault(true).build();
        // Compared by equals against a fresh copy, so this holds only because Caption equality is
        // by value.
        assertEquals(caption, throughParcel(caption, Caption.CREATOR));
        MediaMetadata meta = new MediaMetadata.Builder().setWidth(640).setCodec("mp4a").setDuration(12.5).build();
        MediaMetadata copy = throughParcel(meta, MediaMetadata.CREATOR);
        assertEquals(640, copy.getWidth());
        assertEquals("mp4a", copy.getCodec());
        assertEquals(12.5, copy.getDuration(), 0);
        // Height was never set on the builder, so -1 coming back shows that unset values keep
        // their default through the parcel.
        assertEquals(-1, copy.getHeight());
    }
}
