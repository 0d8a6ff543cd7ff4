/*
 * Checks that ZipUtil.unZip writes every entry under the target directory, creating the
 * subdirectories that nested entry paths need. It also checks that an existing file is replaced
 * whole rather than partly overwritten. The archive is built in memory, with a directory entry, a
 * nested text file and a top-level file.
 */
package com.elnenix.cjtitlegis.map;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void unpacksNestedFilesAndOverwritesOldOnes() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // An explicit directory entry comes before the file inside it, so unZip must handle
        // entries that carry no data.
        zip.putNextEntry(new ZipEntry("data/"));
        zip.putNextEntry(new ZipEntry("data/SENC/chart.txt"));
        // Non-ASCII text checks that the bytes come back unchanged when read as UTF-8.
        zip.write("航道".getBytes(StandardCharsets.UTF_8));
        zip.putNextEntry(new ZipEntry("top.txt"));
        zip.write("new".getBytes(StandardCharsets.UTF_8));
        zip.close();
        File out = new File(folder.getRoot(), "garrario_offline_map");
        out.mkdirs();
        // The old content is longer than the new. A write that did not truncate would leave "new
        // and longer" instead of "new".
        Files.write(new File(out, "top.txt").toPath(), "old and longer".getBytes(StandardCharsets.UTF_8));

        ZipUtil.unZip(new ByteArrayInputStream(bytes.toByteArray()), out.getPath());

        assertEquals("航道", new String(Files.readAllBytes(new File(out, "data/SENC/chart.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("new", new String(Files.readAllBytes(new File(out, "top.txt").toPath()), StandardCharsets.UTF_8));
    }
}
