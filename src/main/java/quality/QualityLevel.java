/*
 * An immutable value: id, label and trackIndex are fixed at construction and only read back
 * through the getters.
 */
package quality;

/**
 * One quality level the web player offers, as QualityParser reads it.
 */
public final class QualityLevel {

    /**
     * The level's id; the quality menu falls back to it when no label matches.
     */
    private final int id;
    private final String label;
    /**
     * The index the player selects this level by.
     */
    private final int trackIndex;

    /**
     * Nothing is checked, so a null label or a negative index is stored as given.
     */
    public QualityLevel(int id, String label, int trackIndex) {
        this.id = id;
        this.label = label;
        this.trackIndex = trackIndex;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getTrackIndex() {
        return trackIndex;
    }
}
