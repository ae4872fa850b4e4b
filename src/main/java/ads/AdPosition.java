/*
 * AdFieldParser.parsePosition turns "mid" into MID by upper-casing before valueOf.
 */
package ads;

/**
 * Where an ad break plays relative to the content. Events name it in their "adposition" key, as
 * the lower-case constant name.
 */
public enum AdPosition {
    PRE,
    MID,
    POST
}
