/*
 * Packs one file into a zip archive, or unpacks a zip archive held in memory into a folder.
 * compress copies the file at workingDir into a new archive at zipName as a single entry.
 * decompress walks the entries of buffer and writes each file entry into workingDir, skipping
 * directories and any entry whose resolved path lands outside that folder. Errors are not thrown:
 * compress logs them and decompress reports them in a toast.
 */
package com.velretro.protext;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZIP {

    public static final int BUFFER = 2048;

    /**
     * workingDir is opened as a single file and becomes the entry's content; FileOutputStream
     * creates or truncates the archive at zipName.
     */
    public static void compress(String workingDir, String zipName) {
        try (FileInputStream fi = new FileInputStream(workingDir);
             FileOutputStream dest = new FileOutputStream(zipName)) {
            BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte data[] = new byte[BUFFER];
            // The entry name is the text after the last slash, e.g. "/sdcard/a/note.txt" gives
            // "note.txt"; with no slash, lastIndexOf returns -1 and the whole string is kept.
            ZipEntry entry = new ZipEntry(workingDir.substring(workingDir.lastIndexOf("/")+1));
            out.putNextEntry(entry);
            int count;
            while ((count = origin.read(data, 0, BUFFER)) != -1) {
                out.write(data, 0, count);
            }
            origin.close();

            // Closing the zip stream finishes the entry and writes the archive's central directory
            // through the buffered stream before try-with-resources closes dest.
            out.close();
        } catch (Exception e) {
            Log.d("Error", e.getMessage());
        }
    }

    public static void decompress(Context context, byte buffer[], String workingDir) {
        try {

            ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(buffer));
            // separate read buffer so the compressed input is not overwritten
            byte data[] = new byte[4000];
            ZipEntry entry = z.getNextEntry();

            while (entry != null) {
                // directory entries are skipped
                if (entry.isDirectory()){
                    entry = z.getNextEntry();
                    continue;
                }
                File target = new File(workingDir + "/" + entry.getName());
                // skip entries that would be written outside the target folder
                if (!target.getCanonicalPath().startsWith(new File(workingDir).getCanonicalPath() + File.separator)) {
                    entry = z.getNextEntry();
                    continue;
                }
                try (FileOutputStream fout = new FileOutputStream(target)) {
                    Toast.makeText(context, "t2 " , Toast.LENGTH_SHORT).show();
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // this loop copies exactly one file.
                    for (int c = z.read(data, 0, 4000); c > -1; c = z.read(data, 0, 4000)) {
                        fout.write(data, 0, c);
                        Toast.makeText(context, "t3 " , Toast.LENGTH_SHORT).show();
                    }
                }
                entry = z.getNextEntry();
            }
        } catch (Exception e) {
            Toast.makeText(context, "& " + e, Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown only when extraction finished.
        Toast.makeText(context, "&ss " , Toast.LENGTH_SHORT).show();
    }
}
