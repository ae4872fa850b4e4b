/*
 * An immutable holder of the automatic quality label, set at construction and returned unchanged
 * by getQualityLabel.
 */
package settings;

/**
 * Settings of the quality submenu.
 */
public final class QualitySettings {

    /**
     * The name of the automatic quality mode, the prefix of the label shown in that mode.
     */
    private final String qualityLabel;

    public QualitySettings(String qualityLabel) {
        this.qualityLabel = qualityLabel;
    }

    public String getQualityLabel() {
        return qualityLabel;
    }
}
