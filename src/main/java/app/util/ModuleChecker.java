/*
 * Probes the class path by trying to load a class by its name.
 */
package app.util;

/**
 * Tells whether an optional library is on the class path.
 */
public final class ModuleChecker {

    /**
     * True when the named class can be loaded.
     */
    public static boolean isAvailable(String className)
    {
        try {
            // Class.forName also initializes the class, so its static setup runs on a successful
            // probe. A LinkageError counts as the class being absent.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
