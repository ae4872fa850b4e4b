/*
 * Walks a list of HLS playlist lines once, keeping a running media time from each #EXTINF
 * duration, and turns every EXT-X-DATERANGE and EXT-X-PROGRAM-DATE-TIME line into a tag event
 * placed at that time. Each event's end comes from looking ahead, from the tag's own index, to the
 * next #EXTINF line. Dates are read in UTC by trying several formats in turn.
 */
package hls;

import player.Player;

import app.event.DateRangeEvent;
import app.event.TagEvent;
import app.event.ProgramDateEvent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A simple HLS parser, used to parse DATERANGE tags and program date time.
 */
public final class HlsParser {

  private static final Pattern EXTINF_PATTERN = Pattern.compile("#EXTINF:([\\d\\.]+)\\b");
  private static final Pattern DATERANGE_PATTERN = Pattern.compile("#EXT-X-DATERANGE:(.+)");
  private static final Pattern PROGRAM_DATE_TIME_PATTERN = Pattern.compile("#EXT-X-PROGRAM-DATE-TIME:(.+)");

  // Patterns for date strings, which may contain fractional seconds and timezone offsets in different formats.
  private static String FRACTIONAL_SECONDS_REGEX = "[.,]([\\d]{3})[\\d]*";
  private static String ZULU_SUFFIX_REGEX = "Z$";
  private static String ZERO_OFFSET = "+0000";
  private static String TIMEZONE_OFFSET_REGEX = "([-+][\\d]{2}):([\\d]{2})";
  private static final TimeZone UTC = TimeZone.getTimeZone("UTC");


  /**
   * Returns the start plus the duration of the first #EXTINF at or after offset, e.g. start 10 and
   * "#EXTINF:6.0," give 16; with no later #EXTINF the end is start plus 1, and an #EXTINF whose
   * number does not match counts as 0.
   */
  private static double getNextSegmentEnd(List<String> hlsBlocks, int offset, double startTimeOfBlock) {
    double segmentEnd = 1 + startTimeOfBlock;
    for (int i = offset; i < hlsBlocks.size(); i++) {
      String block = hlsBlocks.get(i);

      if (block.startsWith("#EXTINF")) {
        double duration = 0;
        Matcher matcher = EXTINF_PATTERN.matcher(block);
        if (matcher.find()) {
          String tokenValueString = matcher.group(1);
          duration = Double.parseDouble(tokenValueString);
        }
        segmentEnd = startTimeOfBlock + duration;
        break;
      }
    }
    return segmentEnd;
  }

  private static DateRangeEvent parseDateRange(String block, List<String> hlsBlocks, int offset,
          double startTimeOfBlock, Player player) {
    Date startTime = new Date(); // fallback
    String id = "";
    double plannedDuration = -1.0;
    Map<String, String> properties = new HashMap<>();
    Matcher matcher = DATERANGE_PATTERN.matcher(block);
    if (matcher.find()) {
      String content = matcher.group(1);

      // Splits only on commas followed by an even number of quotes, that is outside quoted values,
      // so a quoted value containing commas stays whole.
      String[] tags = content.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
      for (String tag : tags) {
        // Same quote-aware rule for '=', so an '=' inside a quoted value does not split the pair.
        String[] keyValue = tag.split("=(?=([^\"]*\"[^\"]*\")*[^\"]*$)");

        String key = keyValue[0];
        String value = keyValue.length > 1 ? keyValue[1] : "";
        // Removes at most one leading and one trailing quote from the value.
        value = value.replaceAll("^\"", "").replaceAll("\"$", "");

        properties.put(key, value);

        if (key.equals("ID")) {
          id = value;
        }
        if (key.equals("START-DATE")) {
          // parseDate returns null when no format fits, so an unreadable START-DATE leaves
          // startTime null instead of the current time.
          startTime = parseDate(value);
        }
        if (key.equals("PLANNED-DURATION")) {
          // A non-numeric PLANNED-DURATION throws NumberFormatException out of the whole parse.
          plannedDuration = Double.parseDouble(value);
        }
      }
    }
    double endTime = getNextSegmentEnd(hlsBlocks, offset, startTimeOfBlock);
    return new DateRangeEvent(player, properties, block, startTimeOfBlock, endTime, id, startTime, plannedDuration);
  }

  private static Date parseDate(String date) {

    // Keeps the first three fractional digits and turns a comma into a dot, e.g.
    // "12:00:00,123456Z" becomes "12:00:00.123Z".
    String dateFormatted = date.replaceAll(FRACTIONAL_SECONDS_REGEX, ".$1");
    ArrayList<DateFormat> formats = new ArrayList<>();

    formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"));
    formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX"));
    formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
    formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
    formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));

    for (DateFormat format : formats) {
      format.setTimeZone(UTC);
    }

    // The first format that parses wins; if all fail the result is null.
    for (DateFormat format : formats) {
      try {
        return format.parse(dateFormatted);
      } catch (ParseException e) {
        // Continue to next attempt
      }
    }
    return null;
  }

  public static List<TagEvent> parseDateRanges(List<String> hlsBlocks, Player player, double startTimeOfBlock) {
    List<TagEvent> dateRanges = new ArrayList<>();
    for (int i = 0; i < hlsBlocks.size(); i++) {
      String block = hlsBlocks.get(i);

      if (block.startsWith("#EXTINF")) {
        double duration = 0;
        Matcher matcher = EXTINF_PATTERN.matcher(block);
        if (matcher.find()) {
          String tokenValueString = matcher.group(1);
          duration = Double.parseDouble(tokenValueString);
        }
        // The duration is added as the #EXTINF line is met, so a later tag carries the time after
        // all earlier segments, e.g. two 6-second segments from 0 put a following DATERANGE at 12.
        startTimeOfBlock += duration;
      }

      if (block.startsWith("#EXT-X-DATERANGE")) {
        DateRangeEvent dateRange = parseDateRange(block, hlsBlocks, i, startTimeOfBlock, player);
        dateRanges.add(dateRange);
      }

      if (block.startsWith("#EXT-X-PROGRAM-DATE-TIME")) {
        // The current time stays when the line has no value or its date cannot be parsed.
        Date programDateTime = new Date(); // fallback
        Matcher matcher = PROGRAM_DATE_TIME_PATTERN.matcher(block);
        if (matcher.find()) {
          String content = matcher.group(1);
          Date parsedDate = parseDate(content);
          if (parsedDate != null) {
            programDateTime = parsedDate;
          }
        }

        double endTime = getNextSegmentEnd(hlsBlocks, i, startTimeOfBlock);
        dateRanges.add(new ProgramDateEvent(player, block, startTimeOfBlock, endTime, programDateTime));
      }
    }

    return dateRanges;
  }
}
