/*
 * Reads UTF-8 text assets line by line, returning either a list or one joined string. An
 * unreadable asset throws instead of yielding empty text.
 */
package app.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads text files from the app's assets.
 */
public final class AssetReader {

    /**
     * The file's lines, without line ends.
     *
     * @throws IllegalStateException when the asset cannot be read
     */
    public static List<String> readLines(Context context, String path)
    {
        List<String> lines = new ArrayList<>();
        // try-with-resources closes the reader, and the asset stream with it, even when a read
        // fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read asset " + path, e);
        }
        return lines;
    }

    /**
     * The whole file, its lines joined with "\n".
     */
    public static String readText(Context context, String path)
    {
        // Line ends come back normalized: "\r\n" ends become "\n", and a final line end is
        // dropped, so "a\nb\n" reads as "a\nb".
        return String.join("\n", readLines(context, path));
    }
}
