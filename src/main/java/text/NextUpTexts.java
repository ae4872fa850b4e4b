/*
 * An immutable pair of texts, both fixed at construction and returned unchanged. Neither is
 * checked, so keeping the countdown format's single %d is up to the caller.
 */
package text;

/**
 * The texts of the related overlay.
 */
public final class NextUpTexts {

    private final String completeTitle;
    /**
     * Holds one %d, the seconds left.
     */
    private final String countdownFormat;

    public NextUpTexts(String completeTitle, String countdownFormat) {
        this.completeTitle = completeTitle;
        this.countdownFormat = countdownFormat;
    }

    public String getCompleteTitle() {
        return completeTitle;
    }

    public String getCountdownFormat() {
        return countdownFormat;
    }
}
