/*
 * Turns ad event payloads from the player, each a JSON object paired with an AdEvent constant,
 * into typed PlayerEvent objects. parse switches on the constant and reads only the keys that
 * event uses. It builds most events inline and hands the two largest payloads to parseImpression
 * and parseAdMeta, and parseAdMeta in turn uses parseSchedule and parseStrings. Every event built
 * here receives the Player from getSession, so setSession has to be called before parse. Required
 * keys are read with get* and raise JSONException when absent, while optional keys fall back to
 * per-field defaults.
 */
package ad.events.parse;

import app.event.AdBreakEvent;
import event.AdSchedule;
import app.event.ContentEvent;
import app.event.CueEvent;
import app.event.ItemEvent;
import app.event.ItemNameEvent;
import app.event.LabelPairEvent;
import app.event.ManifestEvent;
import app.event.MetadataEvent;
import app.event.NowPlayingEvent;
import app.event.PlayTrigger;
import app.event.PlayerEvent;
import app.event.PlaylistEvent;
import app.event.PrepareEvent;
import app.event.ProgressEvent;
import app.event.ReasonEvent;
import app.event.ResetEvent;
import app.event.ResolutionEvent;
import app.event.AdWarningEvent;
import app.event.SourceEvent;
import app.event.TrackChangeEvent;
import app.event.TracksEvent;
import app.event.AdScheduleEvent;
import app.event.TransitionEvent;
import app.event.ViewReason;

import player.events.AdEvent;

import player.PlayerState;

import ads.AdBreak;
import ads.AdClient;
import ads.AdPosition;
import ads.Companion;
import ads.Vmap;
import media.MediaFile;
import verification.Verification;
import adfields.AdFieldParser;
import parsers.BreakParser;
import parsers.CompanionParser;
import parsers.MediaParser;
import parsers.ScheduleParser;
import parsers.VastParser;
import parsers.VerificationParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound to player.events.AdEvent through the generic parameter, so parse only ever receives ad
 * constants.
 */
public final class AdEventParser extends EventParser<AdEvent> {

    /**
     * These parser instances are static and so shared by every AdEventParser. vmapParser handles
     * the vmap block of impressions and breakParser the AD_SCHEDULE breaks. The static
     * scheduleParser is handed to AdBreakEvent, while AD_LOADED and AD_PLAY each build a local
     * one.
     */
    private final static VastParser vmapParser = new VastParser();
    private final static BreakParser breakParser = new BreakParser();
    private final static ScheduleParser scheduleParser = new ScheduleParser();
    private final static CompanionParser companionParser = new CompanionParser();
    private final static MediaParser mediaParser = new MediaParser();

    /**
     * Builds the ManifestEvent for AD_IMPRESSION. Of the keys read directly, only "tag" must be
     * present. Absent strings become null, absent podcount and sequence become -1, and the boxed
     * Boolean and Integer fields become null, so that "absent" stays distinct from false or zero.
     */
    private ManifestEvent parseImpression(JSONObject json) throws JSONException {
        AdPosition position = AdFieldParser.parsePosition(json);
        // Passing null as the optString default makes an absent key give null rather than "".
        final String adSystem = json.optString("adsystem", null);
        final String adTitle = json.optString("adtitle", null);
        final String adId = json.optString("adId", null);
        final String clickThrough = json.optString("clickThroughUrl", null);
        final AdClient info = AdFieldParser.parseInfo(json);
        final String creativeType = json.optString("creativetype", null);
        final String linearMode = json.optString("linear", null);
        final JSONObject mediaFileJson = json.optJSONObject("mediafile");
        final MediaFile mediaFile;
        // A missing mediafile object still yields a MediaFile, with a null file. An object without
        // "file" gives MediaFile(""), because optString without a default returns an empty string.
        if (mediaFileJson == null) {
            mediaFile = new MediaFile(null);
        }
        else {
            final String file = mediaFileJson.optString("file");
            mediaFile = new MediaFile(file);
        }

        final String tag = json.getString("tag");
        final String vastVersion = json.optString("vastversion", null);
        final String wrapper = json.optString("wrapper", null);
        final String creativeId = json.optString("creativeId", null);
        final String creativeAdId = json.optString("creativeAdId", null);
        // -1 marks a podcount or sequence that is absent or cannot be read as a number.
        final int podCount = json.optInt("podcount", -1);
        final int sequence = json.optInt("sequence", -1);
        final Vmap vmap;
        // Presence is decided by has(), so a vmap value that is not an object makes getJSONObject
        // throw rather than leaving vmap null.
        if (json.has("vmap")) {
            vmap = vmapParser.parse(json.getJSONObject("vmap"));
        }
        else {
            vmap = null;
        }
        final String universalAdIdRegistry = json.optString("universalAdIdRegistry", null);
        final String universalAdIdValue = json.optString("universalAdIdValue", null);
        final Boolean conditionalAdOptOut;
        // Boxed so it has three states: null when the key is absent, otherwise true or false.
        // getBoolean also accepts the strings "true" and "false" in any case and throws on
        // anything else.
        if (json.has("conditionalAdOptOut")) {
            conditionalAdOptOut = json.getBoolean("conditionalAdOptOut");
        }
        else {
            conditionalAdOptOut = null;
        }
        final JSONArray categoriesJson = json.optJSONArray("categories");
        final String[] categories;
        // Each entry is copied with getString, so one non-string entry throws and the whole event
        // fails. An empty array gives a zero-length array, which is distinct from null for an
        // absent key.
        if (categoriesJson != null) {
            categories = new String[categoriesJson.length()];
            for (int a = 0; a < categoriesJson.length(); a++) {
                categories[a] = categoriesJson.getString(a);
            }
        }
        else {
            categories = null;
        }
        final Boolean mediaFileCompliance;
        if (json.has("mediaFileCompliance")) {
            mediaFileCompliance = json.getBoolean("mediaFileCompliance");
        }
        else {
            mediaFileCompliance = null;
        }
        // Same rules as categories: null when absent, zero-length when empty, and JSONException on
        // a non-string entry.
        final JSONArray nonIssueJson = json.optJSONArray("nonComplianceReasons");
        final String[] nonIssues;
        if (nonIssueJson != null) {
            nonIssues = new String[nonIssueJson.length()];
            for (int a = 0; a < nonIssueJson.length(); a++) {
                nonIssues[a] = nonIssueJson.getString(a);
            }
        }
        else {
            nonIssues = null;
        }
        final Integer skipoffset;
        // null rather than a sentinel when skipoffset is absent. A present value that is not an
        // integer throws.
        if (json.has("skipoffset")) {
            skipoffset = json.getInt("skipoffset");
        } else {
            skipoffset = null;
        }
        final List<Verification> verifications;
        // verifications stays null when adVerifications is absent. It becomes an empty list when
        // the array is empty or when every entry parses to null.
        final JSONArray verificationsJson = json.optJSONArray("adVerifications");
        if (verificationsJson != null) {
            verifications = new ArrayList<>();
            final VerificationParser verificationParser = new VerificationParser();
            for (int a = 0; a < verificationsJson.length(); a++) {
                // The cast assumes each entry is a JSON object; any other entry type raises
                // ClassCastException, not JSONException.
                final JSONObject verificationJson = (JSONObject) verificationsJson.get(a);
                final Verification verification = VerificationParser.parse(verificationJson);
                // null results are dropped, so the list can be shorter than the array: three
                // entries with one null result give a list of two.
                if (verification != null) {
                    verifications.add(verification);
                }
            }
        }
        else {
            verifications = null;
        }

        // Many neighbouring arguments are Strings, so a reordering here would still compile. The
        // order has to match ManifestEvent's constructor exactly.
        return new ManifestEvent(getSession(), position, adSystem, adTitle, adId, clickThrough,
                info, creativeType, linearMode, mediaFile, tag, vastVersion, wrapper, vmap,
                universalAdIdRegistry, universalAdIdValue, conditionalAdOptOut, categories,
                mediaFileCompliance, nonIssues, creativeId, creativeAdId, podCount, sequence,
                verifications, skipoffset);
    }

    /**
     * Reads an ad schedule from JSON text, accepting either a wrapper of the form {"adSchedule":
     * {...}} or the schedule object itself. item, breakid, offset and tags are all required.
     * Invalid text or a missing or mistyped key is caught, and the method returns null instead of
     * throwing.
     */
    private static AdSchedule parseSchedule(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final JSONObject adSchedule;
            if (jsonObject.has("adSchedule")) {
                adSchedule = jsonObject.getJSONObject("adSchedule");
            }
            else {
                adSchedule = jsonObject;
            }
            // item must be an integer, while breakid and offset must be strings and tags a string
            // array.
            final int itemID = adSchedule.getInt("item");
            final String breakID = adSchedule.getString("breakid");
            final String offset = adSchedule.getString("offset");
            final JSONArray tagsJSON = adSchedule.getJSONArray("tags");
            final ArrayList<String> tags = new ArrayList<>();
            for (int a = 0; a < tagsJSON.length(); a++) {
                tags.add(tagsJSON.getString(a));
            }
            // Example: {"item":2,"breakid":"b1","offset":"pre","tags":["t1","t2"]} gives
            // AdSchedule(2, "b1", [t1, t2], "pre"). Offset is passed last, after tags.
            return new AdSchedule(itemID, breakID, tags, offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Copies a JSON array of strings into a String[]. A null array gives null, an empty array
     * gives a zero-length array, and a non-string entry throws JSONException.
     */
    private static String[] parseStrings(JSONArray categoriesJson) throws JSONException {
        if (categoriesJson != null) {
            final String[] categories = new String[categoriesJson.length()];
            for (int a = 0; a < categoriesJson.length(); a++) {
                categories[a] = categoriesJson.getString(a);
            }
            return categories;
        }
        else {
            return null;
        }
    }

    /**
     * Builds the PlaylistEvent for AD_META. adBreakId, adPlayId, viewable and type are required
     * and throw when absent. Other fields fall back to null, to "" for offset, or to -1 for the
     * numeric fields.
     */
    private PlaylistEvent parseAdMeta(JSONObject json) throws JSONException {
        final AdClient info = AdFieldParser.parseInfo(json);
        final String adBreakId = json.getString("adBreakId");
        final String adPlayId = json.getString("adPlayId");
        // offset falls back to "" rather than null, so this event never gets a null offset from a
        // missing key.
        final String offset = json.optString("offset", "");
        final String id = json.optString("id", null);
        final String tag = json.optString("tag", null);
        final AdPosition position = AdFieldParser.parsePosition(json);
        // -1 is the sentinel for a missing sequence, witem, wcount or skipoffset. AD_LOADED uses 0
        // for witem and wcount instead, so the two events differ for the same missing key.
        final int sequence = json.optInt("sequence", -1);
        final int witem = json.optInt("witem", -1);
        final int wcount = json.optInt("wcount", -1);
        final String adSystem = json.optString("adsystem", null);
        final int skipoffset = json.optInt("skipoffset", -1);
        // The key here is camel-case "adSchedule", while AD_LOADED, AD_PLAY and
        // AD_VIEWABLE_IMPRESSION read lowercase "adschedule". JSON keys are case-sensitive.
        final JSONObject adScheduleJSON = json.optJSONObject("adSchedule");
        final AdSchedule adSchedule;
        if (adScheduleJSON != null) {
            // The object is turned back into text for parseSchedule, so a malformed schedule only
            // makes adSchedule null and does not fail the event.
            adSchedule = parseSchedule(adScheduleJSON.toString());
        }
        else {
            adSchedule = null;
        }
        final String adTitle = json.optString("adtitle", null);
        final String adDescription = json.optString("description", null);
        final String adId = json.optString("adId", null);
        final String creativeId = json.optString("creativeId", null);
        final String creativeAdId = json.optString("creativeAdId", null);
        final Boolean conditionalAdOpt;
        if (json.has("conditionalAdOptOut")) {
            conditionalAdOpt = json.getBoolean("conditionalAdOptOut");
        }
        else {
            conditionalAdOpt = null;
        }
        // vastversion is read as an int here, -1 when absent or non-numeric, whereas
        // parseImpression keeps it as a String.
        final int vastVersion = json.optInt("vastversion", -1);
        final String clickthrough = json.optString("clickThroughUrl", null);
        final String creativeMode = json.optString("linear", null);

        final Boolean mediaFileCompliance;
        if (json.has("mediaFileCompliance")) {
            mediaFileCompliance = json.getBoolean("mediaFileCompliance");
        }
        else {
            mediaFileCompliance = null;
        }
        final String[] nonCompliance = parseStrings(json.optJSONArray("nonComplianceReasons"));

        new MediaParser();
        // Same mediafile rules as parseImpression: null file when the object is missing, "" when
        // it has no "file".
        final JSONObject mediaFileJson = json.optJSONObject("mediafile");
        final MediaFile mediaFile;
        if (mediaFileJson == null) {
            mediaFile = new MediaFile(null);
        }
        else {
            final String file = mediaFileJson.optString("file");
            mediaFile = new MediaFile(file);
        }

        // getInt makes viewable required. Any value above zero counts as viewable: 1 or 2 give
        // true, and 0 or -1 give false.
        final boolean isViewable = json.getInt("viewable") > 0;
        final String creativeType = json.optString("creativetype", null);
        final String adMessage = json.optString("adMessage", null);
        // companions stays null when the key is absent. Each entry must be a JSON object, or
        // getJSONObject throws.
        final JSONArray companionsJson = json.optJSONArray("companions");
        final ArrayList<Companion> companions;
        if (companionsJson != null) {
            final CompanionParser companionParser = new CompanionParser();
            companions = new ArrayList<>();
            for (int a = 0; a < companionsJson.length(); a++) {
                companions.add(CompanionParser.parse(companionsJson.getJSONObject(a)));
            }
        }
        else {
            companions = null;
        }
        final String skipMessage = json.optString("skipMessage", null);
        final String skipText = json.optString("skipText", null);
        // type is required here, so a missing key fails the whole event even though most other
        // fields are optional.
        final String itemType = json.getString("type");
        final String universalAdIdRegistry = json.optString("universalAdIdRegistry", null);
        final String universalAdIdValue = json.optString("universalAdIdValue", null);
        final String[] categories = parseStrings(json.optJSONArray("categories"));

        return new PlaylistEvent(getSession(), info, adBreakId, adPlayId, offset, id, tag,
                position, sequence, witem, wcount, adSystem, skipoffset, adSchedule, adTitle,
                adDescription, adId, creativeId, creativeAdId, conditionalAdOpt,
                vastVersion, clickthrough, creativeMode, mediaFileCompliance, nonCompliance,
                mediaFile, isViewable, creativeType, categories, adMessage, companions,
                skipMessage, skipText, itemType, universalAdIdRegistry, universalAdIdValue);
    }

    /**
     * Dispatches on the ad constant, and each case reads only its own keys. A JSONException from a
     * required key propagates to the caller, so no partially built event is returned.
     */
    @Override
    public final PlayerEvent parse(AdEvent e, JSONObject json) throws JSONException {
        switch (e) {
            // duration, position and tag are required, and duration and position are read as
            // doubles. The event receives position before duration.
            case AD_TIME:
                final AdClient info = AdFieldParser.parseInfo(json);
                final String creative = json.optString("creativetype", null);
                final double duration = json.getDouble("duration");
                final double position = json.getDouble("position");
                final int sequence = json.optInt("sequence", -1);
                final String tag = json.getString("tag");
                return new ProgressEvent(getSession(), info, creative, position, duration, sequence, tag);

            // adbreaks must be an array, and its entries are parsed by the shared breakParser.
            case AD_SCHEDULE:
                final String tag1 = json.getString("tag");
                final AdClient info1 = AdFieldParser.parseInfo(json);
                final JSONArray adbreaksJson = json.getJSONArray("adbreaks");
                final List<AdBreak> breaks = breakParser.parse(adbreaksJson);
                return new AdScheduleEvent(getSession(), info1, breaks, tag1);

            // The three break cases read the same position and client info but build different
            // types: CueEvent for start, MetadataEvent for ignored and SourceEvent for end.
            case AD_BREAK_START:
                final AdPosition playHead = AdFieldParser.parsePosition(json);
                final AdClient info2 = AdFieldParser.parseInfo(json);
                return new CueEvent(getSession(), playHead, info2);

            case AD_BREAK_IGNORED:
                final AdPosition playHead1 = AdFieldParser.parsePosition(json);
                final AdClient info3 = AdFieldParser.parseInfo(json);
                return new MetadataEvent(getSession(), playHead1, info3);

            case AD_BREAK_END:
                final AdPosition playHead2 = AdFieldParser.parsePosition(json);
                final AdClient info4 = AdFieldParser.parseInfo(json);
                return new SourceEvent(getSession(), playHead2, info4);

            // BEFORE_PLAY and BEFORE_COMPLETE carry only the session; their JSON is not read.
            case BEFORE_PLAY:
                return new PrepareEvent(getSession());

            // Only tag, timeLoading and type are required. witem and wcount default to 0 here,
            // unlike the -1 used by AD_META.
            case AD_LOADED:
                final AdClient playerInfo = AdFieldParser.parseInfo(json);
                final String adBreakId = json.optString("adBreakId", null);
                final String adPlayId = json.optString("adPlayId", null);
                final String offset = json.optString("offset", "");
                final String id = json.optString("id", null);
                final String tagI = json.getString("tag");
                final AdPosition playI = AdFieldParser.parsePosition(json);
                final int adSequence = json.optInt("sequence", -1);
                final int adWitem = json.optInt("witem", 0);
                final int adWcount = json.optInt("wcount", 0);
                final String adSystem = json.optString("adsystem", null);
                final AdSchedule schedule;
                if (json.has("adschedule")) {
                    final JSONObject scheduleBlob = json.getJSONObject("adschedule");
                    // This local ScheduleParser hides the static field of the same name within
                    // this block.
                    final ScheduleParser scheduleParser = new ScheduleParser();
                    schedule = scheduleParser.parse(scheduleBlob);
                } else {
                    schedule = null;
                }
                final int timeLoading = json.getInt("timeLoading");
                final String type = json.getString("type");

                return new TrackChangeEvent(getSession(), playerInfo, adBreakId, adPlayId, offset, id, tagI, playI, adSequence, adWitem, adWcount, adSystem, schedule, timeLoading, type);

            case AD_IMPRESSION:
                return parseImpression(json);

            case AD_META:
                return parseAdMeta(json);

            // Unlike in parseAdMeta, companions is required here, so an absent key throws. An
            // empty array gives an empty list, and a non-object entry throws.
            case AD_COMPANIONS:
                final String tag2 = json.getString("tag");
                final JSONArray companionsJSON = json.getJSONArray("companions");
                final ArrayList<Companion> companions = new ArrayList<>();
                for (int a = 0; a < companionsJSON.length(); a++) {
                    companions.add(CompanionParser.parse(companionsJSON.getJSONObject(a)));
                }
                return new TracksEvent(getSession(), tag2, companions);

            // tag is required, and a missing offset becomes "".
            case AD_REQUEST:
                final AdPosition playE = AdFieldParser.parsePosition(json);
                final AdClient infoE = AdFieldParser.parseInfo(json);
                final String offsetE = json.optString("offset", "");
                final String tagE = json.getString("tag");
                return new ItemEvent(getSession(), playE, infoE, offsetE, tagE);

            // The creative type comes from "type", not "creativetype", and a missing xml becomes
            // "" rather than null.
            case AD_LOADED_XML:
                final AdClient infoA = AdFieldParser.parseInfo(json);
                final String tagA = json.getString("tag");
                final String creativeA = json.optString("type", null);
                final String xmlA = json.optString("xml", "");
                return new NowPlayingEvent(getSession(), infoA, tagA, creativeA, xmlA);

            // AD_CLICK and AD_SKIPPED both require tag and creativetype but pass them in different
            // orders: ContentEvent takes tag first, while ItemNameEvent takes creative first.
            case AD_CLICK:
                final AdClient info5 = AdFieldParser.parseInfo(json);
                final String tag3 = json.getString("tag");
                final String creative3 = json.getString("creativetype");
                return new ContentEvent(getSession(), info5, tag3, creative3);

            case AD_SKIPPED:
                final AdClient info6 = AdFieldParser.parseInfo(json);
                final String creative4 = json.getString("creativetype");
                final String tag4 = json.getString("tag");
                return new ItemNameEvent(getSession(), info6, creative4, tag4);

            // The schedule stays a raw JSONObject and is handed to AdBreakEvent together with the
            // shared scheduleParser rather than being parsed here. No key is required, but a
            // present adschedule that is not an object, or a present skipoffset that is not an
            // int, throws.
            case AD_VIEWABLE_IMPRESSION:
                final JSONObject adSchedule;
                if (json.has("adschedule")) {
                    adSchedule = json.getJSONObject("adschedule");
                }
                else {
                    adSchedule = null;
                }

                final int skipOffset;
                if (json.has("skipoffset")) {
                    skipOffset = json.getInt("skipoffset");
                }
                else {
                    // An absent skipoffset becomes 0 here, whereas parseAdMeta uses -1 and
                    // parseImpression uses null.
                    skipOffset = 0;
                }

                final String idVI = json.optString("id", null);
                final String tagVI = json.optString("tag", null);

                final AdClient info7 = AdFieldParser.parseInfo(json);
                final AdPosition posVI = AdFieldParser.parsePosition(json);
                final String offsetVI = json.optString("offset", null);
                final int witemVI = json.optInt("witem", 0);
                final int wcountVI = json.optInt("wcount", 0);
                final String adBreakIdVI = json.optString("adBreakId", null);
                final String adPlayIdVI = json.optString("adPlayId", null);
                // viewable defaults to 1 when absent, not 0.
                final int viewable = json.optInt("viewable", 1);
                final String creativeTypeVI = json.optString("creativetype", null);
                final String typeVI = json.optString("type", null);

                return new AdBreakEvent(getSession(), skipOffset, adSchedule, idVI, tagVI, info7, posVI, offsetVI, witemVI, wcountVI, adBreakIdVI, adPlayIdVI, viewable, creativeTypeVI, typeVI, scheduleParser);

            case AD_STARTED:
                final String tagD = json.getString("tag");
                final String adTypeD = json.getString("creativetype");
                return new LabelPairEvent(getSession(), tagD, adTypeD);

            case AD_PLAY:
                final String creativeTypePlay = json.getString("creativetype");
                final String newState = json.getString("newstate");
                // State names are upper-cased with Locale.US, so "playing" becomes "PLAYING"
                // whatever the device locale. Enum.valueOf throws IllegalArgumentException, not
                // JSONException, when no constant matches.
                final PlayerState playerState = PlayerState.valueOf(newState.toUpperCase(Locale.US));
                final PlayerState oldState = PlayerState.valueOf(json.getString("oldstate").toUpperCase(Locale.US));
                final String tagPlay = json.getString("tag");
                // An absent playReason is passed to PlayTrigger.parse as "".
                final PlayTrigger reason = PlayTrigger.parse(json.optString("playReason", ""));
                final JSONObject scheduleBlob;
                // With an adschedule object the parsed schedule is passed to the event; otherwise
                // the event gets null. Either way oldState precedes the new state in the
                // arguments.
                if (json.has("adschedule")) {
                    scheduleBlob = json.getJSONObject("adschedule");
                    final ScheduleParser scheduleParser = new ScheduleParser();
                    return new TransitionEvent(getSession(), creativeTypePlay, oldState, playerState, tagPlay, scheduleParser.parse(scheduleBlob), reason);
                }
                return new TransitionEvent(getSession(), creativeTypePlay, oldState, playerState, tagPlay, null, reason);

            case AD_PAUSE:
                final String creativeTypeP = json.getString("creativetype");
                final String newStateP = json.getString("newstate");
                // Same state rules as AD_PLAY: both states are required, and an unknown name
                // throws IllegalArgumentException.
                final PlayerState playerStateP = PlayerState.valueOf(newStateP.toUpperCase(Locale.US));
                final PlayerState oldStateP = PlayerState.valueOf(json.getString("oldstate").toUpperCase(Locale.US));
                final String tagP = json.getString("tag");
                // An absent pauseReason is passed to ViewReason.parse as "".
                final ViewReason reasonP = ViewReason.parse(json.optString("pauseReason", ""));
                return new ReasonEvent(getSession(), creativeTypeP, oldStateP,
                        playerStateP, tagP, reasonP);

            // No key is required: tag and creativetype fall back to "".
            case AD_COMPLETE:
                final AdClient infoC = AdFieldParser.parseInfo(json);
                final String tagC = json.optString("tag", "");
                final String creativetypeC = json.optString("creativetype", "");
                // The simple name AdEvent already refers to the imported player.events.AdEvent, so
                // this event class has to be written with its full name.
                return new app.event.AdEvent(getSession(), infoC, tagC, creativetypeC);

            case AD_WARNING:
                // Every field is optional: vmap and message fall back to "unknown", and both codes
                // fall back to -1.
                final String vmap1 = json.optString("vmap", "unknown");
                final String adErrorMessage1 = json.optString("message", "unknown");
                final int adErrorCode1 = json.optInt("adErrorCode", -1);
                final int code1 = json.optInt("code", -1);
                return new AdWarningEvent(getSession(), vmap1, adErrorMessage1, adErrorCode1, code1);

            case AD_ERROR:
                // tag falls back to vmap and then to "unknown": {"vmap":"v1"} gives "v1" and {}
                // gives "unknown". The inner optString is evaluated even when tag is present.
                final String tag8 = json.optString("tag", json.optString("vmap", "unknown"));
                final String adErrorMessage = json.optString("message", "unknown");
                final int adErrorCode = json.optInt("adErrorCode", -1);
                final int code = json.optInt("code", -1);
                return new ResolutionEvent(getSession(), tag8, adErrorMessage, adErrorCode, code);

            case BEFORE_COMPLETE:
                return new ResetEvent(getSession());

            // Any AdEvent constant without a case here yields null, so callers have to handle a
            // null result.
            default:
                e.name();
                return null;
        }
    }
}
