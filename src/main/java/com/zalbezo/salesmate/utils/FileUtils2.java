/*
 * Static helpers for files on the device: name sorting, extension and MIME lookup, size text,
 * filters that hide dot-prefixed entries, clearing a directory, and creating files and
 * directories. createFile calls createDirs first for the parent and picks a new name when the file
 * is already there. Both report failure by returning null and logging through android.util.Log.
 */
package com.zalbezo.salesmate.utils;

import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Comparator;

public class FileUtils2 {


    /**
     * Orders files by name alone, ignoring case and the parent directory, so "b.txt" in one folder
     * and "A.txt" in another sort as A then b.
     */
    public static Comparator<File> nameComparator = new Comparator<File>() {
        @Override
        public int compare(File f1, File f2) {
            return compareFileNames(f1, f2);
        }

        public int compareFileNames(File f1, File f2) {
            return f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase());
        }
    };

    /**
     * Returns the text from the last dot on, dot included. "photo.tar.gz" gives ".gz", a path with
     * no dot gives "", and null gives null.
     */
    public static String getExtension(String path) {

        if (path == null) {
            return null;
        }

        int lastDotIndex = path.lastIndexOf(".");
        if (lastDotIndex >= 0) return path.substring(lastDotIndex);
        return "";
    }

    /**
     * size is in bytes. It is first divided by 1024 as a long, so that step's fraction is lost,
     * then by 1024 again for MB or GB. For example, 5,000,000 gives 4882 and then 4.77, shown as
     * "4.8 MB". A size of 1024 or less stays 0 and shows as "0 KB".
     */
    public static String formatSize(long size) {
        DecimalFormat dec = new DecimalFormat("###.#");
        String fileSize;
        float fileSz = 0;
        String fileSufix = " KB";
        if (size > 1024) {
            fileSz = size / 1024;
            if (fileSz > 1024) {
                fileSz = fileSz / 1024;
                if (fileSz > 1024) {
                    fileSz = fileSz / 1024;
                    fileSufix = " GB";
                } else {
                    fileSufix = " MB";
                }
            }
        }
        fileSize = dec.format(fileSz) + fileSufix;
        return String.valueOf(fileSize);
    }

    // Delete all files inside the dir
    public static void deleteAllFiles(File dir) {
        // Only entries directly in dir are deleted, and File.delete does not remove a subdirectory
        // that still has contents.
        File[] files = dir.listFiles();
        if (files != null) {
            System.out.println("File count before delete : " + files.length);
            for (File file : files)
                file.delete();
            System.out.println("File count after delete : " + dir.listFiles().length);
        }
    }

    /**
     * Accepts only regular files whose names don't start with a dot. visibleDirFilter below does
     * the same for directories.
     */
    public static FileFilter visibleFileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            String name = file.getName();
            return file.isFile() && !name.startsWith(".");
        }
    };

    public static FileFilter visibleDirFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            String name = file.getName();
            return file.isDirectory() && !name.startsWith(".");
        }
    };

    public static String getMimeType(String url) {
        String type;
        // getFileExtensionFromUrl works on the URL text, and getMimeTypeFromExtension returns null
        // for an extension it does not know, so the result can be null.
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        // mime type which suits the extension e.g., jpg
        if (ext != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        } else {
            type = null;
        }
        return type;
    }

    /**
     * Returns null when path is null or createNewFile throws. If a file of that name exists, it
     * retries with "1" added in front, so "a.txt" becomes "1a.txt", then "11a.txt", until a free
     * name is found. A file that cannot be written is still returned after the error is logged.
     */
    public static File createFile(File path, String fileName) {
        if (path != null) {
            createDirs(path);
            Log.d("FileUtils", "createFile path = " + path.getAbsolutePath() + " fileName = " + fileName);
            File file = new File(path, fileName);
            if (!file.exists()) {
                try {
                    // false means the file appeared between the exists check and this call, and
                    // that file is returned.
                    if (file.createNewFile()) {
                        Log.i("FileUtils", "The file was successfully created! - " + file.getAbsolutePath());
                    } else {
                        Log.i("FileUtils", "The file exist! - " + file.getAbsolutePath());
                    }
                } catch (IOException e) {
                    Log.e("FileUtils", "Failed to create the file.", e);
                    return null;
                }
                if (!file.canWrite()) {
                    Log.e("FileUtils", "The file can not be written.");
                }
            } else {
                Log.e("FileUtils", "File already exists!! Please rename file!");
                Log.i("FileUtils", "Renaming file");
                file = createFile(path, "1" + fileName);
            }
            return file;
        }
        return null;
    }

    /**
     * Returns path when it already exists or mkdirs creates it, and null when path is null or
     * creation fails.
     */
    public static File createDirs(File path) {
        if (path != null) {
            if (path.exists()) {
                Log.d("FileUtils", "Dir already exists");
                return path;
            }
            try {
                if (path.mkdirs()) {
                    Log.d("FileUtils", "Dirs are successfully created");
                    return path;
                } else {
                    Log.e("FileUtils", "Dirs are NOT created! Please check permission write to external storage!");
                }
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
        }
        Log.e("FileUtils", "File is null or unable to create dirs");
        return null;
    }
}
