/*
 * Keeps one process-wide list of attachments. encodeFile reads a content Uri fully into memory,
 * takes its display name, trims the list to the cap and appends an EncodedFile holding the NO_WRAP
 * Base64 text, the name and a size label. Readers get the live list itself, and clearFiles empties
 * it.
 */
package com.qualato.central.Application;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;

import com.qualato.central.Model.EncodedFile;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the files picked for attachment, Base64-encoded, until they are sent or cleared.
 */
public class Base64Anex {

    private static Base64Anex INSTANCE;
    private final List<EncodedFile> encodedFileList = new ArrayList<>();

    private Base64Anex() {
    }

    public static synchronized Base64Anex getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Base64Anex();
        }
        return INSTANCE;
    }

    /**
     * Reads the file behind uri and adds it, keeping at most maxArquivos files (the oldest go
     * first). A Uri that cannot be read adds nothing.
     */
    public void encodeFile(Uri uri, Context context, int maxArquivos) {
        byte[] bytes;
        // Any read failure returns before the list changes, so the files already held stay.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int lidos;
            while ((lidos = in.read(buffer)) != -1) {
                out.write(buffer, 0, lidos);
            }
            bytes = out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // This name is kept when the provider gives no display name or the query fails.
        String nome = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                nome = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Removes the oldest entries until one more fits: with a cap of 3 and three files held,
        // one goes and the add makes three again.
        while (!encodedFileList.isEmpty() && encodedFileList.size() >= maxArquivos) {
            encodedFileList.remove(0);
        }
        // Rounds up to whole kilobytes, so 1500 bytes gives (1500 + 1023) / 1024 = 2 KB.
        encodedFileList.add(new EncodedFile(Base64.encodeToString(bytes, Base64.NO_WRAP), nome,
                ((bytes.length + 1023) / 1024) + " KB"));
    }

    public List<EncodedFile> getEncodedFileList() {
        return encodedFileList;
    }

    public void clearFiles() {
        encodedFileList.clear();
    }
}
