package com.sytenia.s20.launcher.background;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Screen width and saving wallpapers, to the gallery or to the app's private folder. */
public class ImageUtils {
    private final Activity activity;

    public ImageUtils(Activity activity) {
        this.activity = activity;
    }

    public int getScreenWidth() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /** Saves into Pictures/Wallpapers; the file's path, or null when it could not be written. */
    public String saveImageToGallary(Bitmap bitmap, Context context) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpapers");
        folder.mkdirs();
        return save(bitmap, new File(folder, "Wallpaper_" + System.currentTimeMillis() + ".jpg"));
    }

    /** Saves into the app's own files folder, shared through the FileProvider. */
    public String saveToPrivateDirectory(Bitmap bitmap, String name) {
        return save(bitmap, new File(activity.getFilesDir(), name));
    }

    private static String save(Bitmap bitmap, File file) {
        if (bitmap == null) return null;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
