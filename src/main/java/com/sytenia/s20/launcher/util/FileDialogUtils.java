/*
 * Builds a four-line text from an ImageFile and shows it in an alert dialog with only an OK
 * button.
 */
package com.sytenia.s20.launcher.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.sytenia.s20.launcher.j.ImageFile;

import java.text.DateFormat;

public class FileDialogUtils {

    /** Name, folder, size and date of the picture. */
    public static void showProperties(ImageFile imageFile, Activity activity) {
        // Size goes through formatFileSize, which picks the unit text, and the date goes through
        // the default locale's date-time format, which needs lastModified set.
        String message = "Name: " + imageFile.getPath().getName()
                + "\nPath: " + imageFile.getPath().getParent()
                + "\nSize: " + android.text.format.Formatter.formatFileSize(activity, imageFile.getSize())
                + "\nModified: " + DateFormat.getDateTimeInstance().format(imageFile.getLastModified());
        // The OK button has a null listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(activity).setTitle("Properties").setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
