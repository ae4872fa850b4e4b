/*
 * Returns a fresh AdSettingsParser on every call; no instance is cached or shared.
 */
package factories;

import parsers.AdSettingsParser;

/**
 * Gives the parser that AdSettingsParcel writes and reads its Parcel form with.
 */
public final class AdSettingsParserFactory {

    public static AdSettingsParser create() {
        return new AdSettingsParser();
    }
}
