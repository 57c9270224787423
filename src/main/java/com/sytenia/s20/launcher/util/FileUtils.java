/*
 * Packs files and folders into a zip and extracts a zip onto disk, both streaming through the 8 KB
 * buffer in copy. zip walks each path with the recursive add, naming entries from the path's own
 * last part; unzip recreates entries under a target folder. Both return true once finished and
 * pass any IOException on to the caller.
 */
package com.sytenia.s20.launcher.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/** Zip archives of the file explorer. */
public class FileUtils {

    /** Writes the files and folders at paths into zipFile, folders with their contents. */
    public static boolean zip(String[] paths, File zipFile) throws IOException {
        // try-with-resources closes the zip stream, which finishes the archive, even when an add
        // throws.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (String path : paths) {
                File file = new File(path);
                // Top-level entries take only the last path part: /sdcard/pics becomes "pics/"
                // with children such as "pics/a.jpg".
                add(out, file, file.getName());
            }
        }
        return true;
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // A folder gets its own "name/" entry, so empty folders survive zipping.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            // listFiles gives null for an unreadable folder; such a folder is kept as an empty
            // entry.
            if (children != null) {
                for (File child : children) add(out, child, name + "/" + child.getName());
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            copy(in, out);
        }
        out.closeEntry();
    }

    /** Extracts every entry of zipFile under destDir. */
    public static boolean unzip(File zipFile, File destDir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            // getNextEntry returns null after the last entry; until then each read of in yields
            // only the current entry's bytes.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made first because an archive may list files without separate
                // folder entries.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
            }
        }
        return true;
    }

    public static void scanFiles(Context context, File file) {
        LauncherUtils.scanFiles(context, file);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // -1 marks the end of the stream; the last read may fill fewer than 8192 bytes, so only n
        // are written.
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
    }
}
