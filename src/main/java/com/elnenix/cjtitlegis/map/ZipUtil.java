/*
 * Extracts a zip stream into a directory entry by entry, copying each file's bytes through one
 * shared 8 KB buffer.
 */
package com.elnenix.cjtitlegis.map;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压工具
 */
public class ZipUtil {

    /**
     * 把压缩流解压到目录 outPath 下，已有的文件被覆盖
     */
    public static void unZip(InputStream in, String outPath) throws IOException {
        File root = new File(outPath);
        ZipInputStream zis = new ZipInputStream(in);
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            // getNextEntry positions the stream at the next entry, so the read loop below gets
            // only that entry's bytes and stops at -1 at its end.
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created here because a file entry may come before its
                // directory entry, or without one at all.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    int count;
                    while ((count = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            // Closing the zip stream also closes the stream that was passed in.
            zis.close();
        }
    }
}
