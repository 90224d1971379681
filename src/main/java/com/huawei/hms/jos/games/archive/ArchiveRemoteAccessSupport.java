/*
 * One shared instance writes archive bytes to a file and turns a file name into a file URI. Both
 * are resolved against the activity that InnerActivityManager reports as current. getFile runs on
 * every save and every URI request, so the activity is looked up each time and the directory is
 * created on first use.
 */
package com.huawei.hms.jos.games.archive;

import android.app.Activity;
import android.net.Uri;

import com.huawei.hms.jos.games.maneger.InnerActivityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves archive content where the service can read it: in the app's files, under archive_tmp, on
 * the activity the games clients were created on.
 */
public final class ArchiveRemoteAccessSupport {
    private static final ArchiveRemoteAccessSupport INSTANCE = new ArchiveRemoteAccessSupport();

    private static final String DIRECTORY = "archive_tmp";

    public static ArchiveRemoteAccessSupport get() {
        return INSTANCE;
    }

    private File getFile(String fileName) throws IOException {
        Activity activity = InnerActivityManager.get().getCurrentActivity();
        // With no current activity there is no files directory to use, so both public methods
        // throw IOException.
        if (activity == null) {
            throw new IOException("no activity to save the archive on");
        }
        File directory = new File(activity.getFilesDir(), DIRECTORY);
        // mkdirs runs only when the directory is missing, and a false result then means it could
        // not be made.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new File(directory, fileName);
    }

    public void saveArchiveContent(byte[] content, String fileName) throws IOException {
        // A FileOutputStream opened without append replaces any existing file of that name.
        // try-with-resources closes it even when write throws.
        try (FileOutputStream outputStream = new FileOutputStream(getFile(fileName))) {
            outputStream.write(content);
        }
    }

    /**
     * Gives the file: URI of the path without creating or checking the file. Example: a.bin gives
     * a URI ending in files/archive_tmp/a.bin.
     */
    public String generateRemoteReadUri(String fileName) throws IOException {
        return Uri.fromFile(getFile(fileName)).toString();
    }
}
