/*
 * Holds one attached file as three strings set once in the constructor and never changed
 * afterwards, since the class offers only getters.
 */
package com.qualato.central.Model;

/** Attached file: Base64 content, name and size ("12 KB"). */
public class EncodedFile {

    private String code;
    private String description;
    /**
     * Kept as display text rather than a byte count, so any arithmetic on it needs parsing first.
     */
    private String size;

    public EncodedFile(String code, String description, String size) {
        this.code = code;
        this.description = description;
        this.size = size;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getSize() {
        return size;
    }
}
