/*
 * Checks ZIP.compress, which packs one file at a path into a zip at another path, and
 * ZIP.decompress, which unpacks zip bytes into a folder given an application context. Both tests
 * work in a temporary folder, so nothing remains after the run.
 */
package com.velretro.protext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Packing one file, and unpacking zip bytes into a folder. */
@RunWith(RobolectricTestRunner.class)
public class ZIPTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void unpackingWhatCompressPackedGivesTheSameFile() throws Exception {
        File file = folder.newFile("picture.png");
        byte[] data = new byte[5000];
        // Fills 5000 bytes with i * 7 cut to a byte, so the data is not all zeros and is not all
        // the same value.
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        Files.write(file.toPath(), data);
        File zip = new File(folder.getRoot(), "picture.zip");
        ZIP.compress(file.getPath(), zip.getPath());

        File out = folder.newFolder("out");
        ZIP.decompress(RuntimeEnvironment.getApplication(), Files.readAllBytes(zip.toPath()), out.getPath());
        // The unpacked entry must be named after the packed file, picture.png.
        assertArrayEquals(data, Files.readAllBytes(new File(out, "picture.png").toPath()));
    }

    @Test
    public void unpackingSkipsFoldersAndEntriesOutsideTheTarget() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // A folder entry with no data, followed by an entry whose path leaves the target
            // folder.
            zip.putNextEntry(new ZipEntry("fonts/"));
            zip.putNextEntry(new ZipEntry("../outside.txt"));
            zip.write("no".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("inside.txt"));
            zip.write("yes".getBytes(StandardCharsets.UTF_8));
        }
        File out = folder.newFolder("out");
        ZIP.decompress(RuntimeEnvironment.getApplication(), bytes.toByteArray(), out.getPath());
        // Had the "../" path been followed, the file would have landed in the temporary folder's
        // root.
        assertFalse(new File(folder.getRoot(), "outside.txt").exists());
        assertEquals("yes", new String(Files.readAllBytes(new File(out, "inside.txt").toPath()), StandardCharsets.UTF_8));
        // Only inside.txt was written, so neither the fonts folder nor the outside file was
        // created.
        assertEquals(1, out.list().length);
    }
}
