/*
 * Returns the Kotlin runtime version string, or null when Kotlin classes are missing.
 */
package app.component;

public final class ProbeInfo {
    public static String describeOrNull() {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError error) {
            return null;
        }
    }
}
