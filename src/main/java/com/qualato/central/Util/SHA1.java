/*
 * Hashes text with SHA-1 and returns the digest as hex.
 */
package com.qualato.central.Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1 {

    /** SHA-1 of the UTF-8 text, as lower-case hex. */
    public static String SHA1(String texto) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] hash = MessageDigest.getInstance("SHA-1").digest(texto.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // "%02x" writes each byte as two lower-case digits, with negative bytes printed
            // unsigned, so the 20-byte digest gives 40 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
