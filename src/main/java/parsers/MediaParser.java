package parsers;

/**
 * Created by the ad event parser, which reads the "mediafile" object itself.
 */
public final class MediaParser {
}
