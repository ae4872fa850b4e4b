/*
 * Static helpers that XOR UTF-8 bytes with a repeating key. Because XOR undoes itself, running
 * applyKey twice with the same secret restores the input.
 */
package app.crypto;

import java.nio.charset.StandardCharsets;

/**
 * Encrypts the licence key for the page with the two secrets of a TextProvider.
 */
public final class CryptoHelper {

    /**
     * The key's bytes combined with the secret, or null for a null key.
     */
    public static byte[] encrypt(String key, String secret)
    {
        return key == null ? null : applyKey(key.getBytes(StandardCharsets.UTF_8), secret);
    }

    /**
     * Each byte XORed with the secret's bytes in turn; an empty secret leaves the bytes as they are.
     * A null input gives null.
     */
    public static byte[] applyKey(byte[] data, String secret)
    {
        if (data == null) {
            return null;
        }
        byte[] secretBytes = secret == null ? new byte[0] : secret.getBytes(StandardCharsets.UTF_8);
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // Secret bytes cycle by index modulo their length: with a three-byte secret, data byte
            // 4 uses secret byte 1. The input array is left unchanged.
            result[i] = secretBytes.length == 0 ? data[i] : (byte) (data[i] ^ secretBytes[i % secretBytes.length]);
        }
        return result;
    }
}
