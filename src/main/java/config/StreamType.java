/*
 * Four fixed kinds; UNKNOWN covers any stream not classed as one of the others.
 */
package config;

/**
 * The kind of stream the position and duration describe.
 */
public enum StreamType {
    LIVE,
    DVR,
    VOD,
    UNKNOWN
}
