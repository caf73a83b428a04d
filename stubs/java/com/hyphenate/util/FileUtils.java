package com.hyphenate.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for the Easemob (Hyphenate) chat SDK's FileUtils. Only openFile is kept, which the
 * app calls below API 24 to show a downloaded file in another app.
 */
public class FileUtils {

    /**
     * Opens the file with an app that views its MIME type (taken from the file extension). A
     * file:// Uri is used, so this is for API levels below 24 only.
     */
    public static void openFile(File file, Activity activity) {
        String name = file.getName();
        String extension = "";
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            type = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("FileUtils", "no app can open " + file, e);
        }
    }
}
