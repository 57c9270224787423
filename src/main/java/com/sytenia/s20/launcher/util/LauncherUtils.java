/*
 * Groups stateless helpers for the launcher's screens. The weather helpers form a chain:
 * fetchWeather makes a blocking request and parses it into WeatherData, storeWeatherInfo saves the
 * widget's four strings to default preferences, RetriveWeatherInfo reads them back on later
 * starts, and setTemp and setWeatherIcon put them on views. The storage and recycle-bin helpers
 * work on the device's data partition and external storage. The rest convert or check values for
 * the UI.
 */
package com.sytenia.s20.launcher.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.s10.themes.galaxy.s20.launcher.getdata.HttpHandler;
import com.s10.themes.galaxy.s20.launcher.util.Utility;
import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.j.AppInfo;
import com.sytenia.s20.launcher.j.Song;
import com.sytenia.s20.launcher.j.WeatherInfo;
import com.sytenia.s20.launcher.j.p.WeatherData;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Helpers shared by the launcher's screens and widgets. */
public class LauncherUtils {
    /**
     * openGallery passes this code to startActivityForResult; the result handler must compare
     * against the same value.
     */
    public static final int GALLERY_REQ_CODE = 23;
    /**
     * Asks for metric units; fetchWeather appends the &lat= and &lon= parameters.
     */
    public static final String WEATHER_URL = "http://api.openweathermap.org/data/2.5/weather?units=metric&appid=YOUR_OPENWEATHER_API_KEY";
    /**
     * Lower-case suffixes checked against the lower-cased name, so "IMG.JPG" counts.
     */
    private static final String[] PICTURE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    /** A sorted copy, by label and ignoring case. */
    public static ArrayList<AppInfo> sortAppsAlphabetically(ArrayList<AppInfo> apps) {
        // Only the list is copied: the caller's order is untouched, but the AppInfo objects are
        // shared, so isSorted also changes on the caller's items.
        ArrayList<AppInfo> sorted = new ArrayList<>(apps);
        // String.valueOf turns a null label into "null", so such items sort among the n's instead
        // of throwing.
        Collections.sort(sorted, (a, b) -> String.valueOf(a.label).compareToIgnoreCase(String.valueOf(b.label)));
        for (AppInfo app : sorted) app.isSorted = true;
        return sorted;
    }

    public static boolean isPicture(File file) {
        // Locale.ROOT makes lower-casing independent of the device language.
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : PICTURE_EXTENSIONS) {
            // The isFile check excludes folders, even one named "x.png".
            if (file.isFile() && name.endsWith(extension)) return true;
        }
        return false;
    }

    public static void setMobWallpaper(Context context, Bitmap bitmap) {
        // An IOException from setBitmap is printed and swallowed, so callers see no failure.
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Tells the media store about a new or changed file, so galleries show it. */
    public static void scanFiles(Context context, File file) {
        // The null MIME types let the scanner infer the type from the extension; the null callback
        // means completion is not reported.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first permission not granted; an empty array yields true.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static boolean isOnline(Context context, boolean showToast) {
        boolean online = Utility.isConnected(context);
        // The toast appears only when the device is offline and showToast is true; the result is
        // returned either way.
        if (!online && showToast) Toast.makeText(context, "Internet is unavailable", Toast.LENGTH_LONG).show();
        return online;
    }

    /** The drawable as a square bitmap of sizeDp. */
    public static Bitmap drawableToBmp(Activity activity, Drawable drawable, int sizeDp) {
        if (drawable == null) return null;
        // dp to pixels: 48 dp at density 2.75 gives round(132.0) = 132 px per side.
        int size = Math.round(sizeDp * activity.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must be set before draw, or the drawable paints at whatever bounds it already
        // had.
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        return bitmap;
    }

    public static ActivityInfo getActivityInfo(Context context, String pkg, String name) {
        try {
            // GET_META_DATA fills metaData, which CalendarIcons reads to find the daily icon
            // array.
            return context.getPackageManager().getActivityInfo(new ComponentName(pkg, name), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return null;
        }
    }

    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The picked image comes back through onActivityResult with GALLERY_REQ_CODE.
        activity.startActivityForResult(intent, GALLERY_REQ_CODE);
    }

    /** The folder deleted files wait in until the bin is emptied. */
    public static File getHiddenRecycleBin() {
        // The leading dot marks the folder as hidden by file-system convention; mkdirs does
        // nothing when it already exists.
        File bin = new File(Environment.getExternalStorageDirectory(), ".RecycleBin");
        bin.mkdirs();
        return bin;
    }

    public static boolean isRecycleBinEmpty() {
        File[] files = getHiddenRecycleBin().listFiles();
        // A folder that cannot be listed gives null and counts as empty, the same as one with no
        // entries.
        return files == null || files.length == 0;
    }

    /** Bytes in gigabytes with two decimals, such as "12.35". */
    public static String formatSize(long bytes) {
        // Divides by 1024^3: 13,260,000,000 bytes / 1,073,741,824 = 12.349..., shown as "12.35";
        // the default locale may write a comma instead of the point.
        return new DecimalFormat("0.00").format(bytes / (1024.0 * 1024.0 * 1024.0));
    }

    public static long getFreeInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Available blocks times block size gives the bytes free on the data partition; both
        // factors are longs, so large disks do not overflow.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /** Blocking: the weather server's report for the place, or null when it cannot be had. */
    public static WeatherData fetchWeather(double lat, double lon) {
        // Coordinates go in through Double's toString, e.g. "&lat=48.85&lon=2.35".
        String body = new HttpHandler().makeServiceCall(WEATHER_URL + "&lat=" + lat + "&lon=" + lon);
        try {
            // A null body skips parsing; malformed JSON makes Gson throw a RuntimeException
            // subclass, which the catch below turns into null.
            WeatherData data = body == null ? null : new Gson().fromJson(body, WeatherData.class);
            // A parsed report whose getMain is null is rejected too, so storeWeatherInfo can call
            // getMain without a check.
            return data != null && data.getMain() != null ? data : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Keeps what the weather widget shows from a report, and returns it. */
    public static WeatherInfo storeWeatherInfo(Context context, WeatherData data) {
        // Only the first weather entry is used; a null or empty list gives empty strings for both
        // condition and icon.
        String condition = data.getWeather() == null || data.getWeather().isEmpty() ? "" : data.getWeather().get(0).getDescription();
        String icon = data.getWeather() == null || data.getWeather().isEmpty() ? "" : data.getWeather().get(0).getIcon();
        // apply updates the in-memory preferences at once, so RetriveWeatherInfo in the same
        // process sees the new values straight away.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("weather_temp", data.getMain().getTemp())
                .putString("weather_location", data.getName())
                .putString("weather_condition", condition)
                .putString("weather_icon", icon).apply();
        // Built from the same values just stored, so the caller need not read the preferences
        // back.
        return new WeatherInfo(data.getMain().getTemp(), data.getName(), condition, icon);
    }

    /** The weather stored by storeWeatherInfo, or null before the first report. */
    public static WeatherInfo RetriveWeatherInfo(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The presence of weather_temp marks a stored report; if a report's temperature was null,
        // putString removed the key and this returns null.
        if (!prefs.contains("weather_temp")) return null;
        return new WeatherInfo(prefs.getString("weather_temp", null), prefs.getString("weather_location", null),
                prefs.getString("weather_condition", null), prefs.getString("weather_icon", null));
    }

    public static void setTemp(Context context, TextView textView, String temp) {
        try {
            // Rounded half up: "21.5" shows 22°C and "-3.5" shows -3°C.
            textView.setText(Math.round(Double.parseDouble(temp)) + "\u00B0C");
        } catch (NumberFormatException e) {
            textView.setText(temp);
        }
    }

    /** Icon codes as the weather server gives them: "01d" clear sky ... "50n" mist. */
    public static void setWeatherIcon(String icon, ImageView imageView) {
        // Only the first two characters count, so day "10d" and night "10n" share the rain icon; a
        // null or one-character code becomes "" and falls to the default.
        String code = icon == null || icon.length() < 2 ? "" : icon.substring(0, 2);
        int drawable;
        switch (code) {
            case "01":
                drawable = R.drawable.weather_clear;
                break;
            case "02":
            case "03":
            case "04":
                drawable = R.drawable.weather_clouds;
                break;
            case "09":
            case "10":
                drawable = R.drawable.weather_rain;
                break;
            case "11":
                drawable = R.drawable.weather_storm;
                break;
            case "13":
                drawable = R.drawable.weather_snow;
                break;
            // Unlisted codes, including "50" and the empty code, show the mist icon.
            default:
                drawable = R.drawable.weather_mist;
        }
        imageView.setImageResource(drawable);
    }

    /** The battery level in percent of a battery broadcast; with showIcon, the matching icon is set. */
    public static int levels(Intent batteryIntent, ImageView imageView, boolean showIcon) {
        // Missing extras default to level 0 and scale 100, giving 0 percent.
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Level 45 of scale 50 gives 45*100/50 = 90; integer division truncates, and a scale of
        // zero or less returns the raw level.
        int percent = scale > 0 ? level * 100 / scale : level;
        if (showIcon) {
            // Thresholds: 15 or below shows the low icon, 16 to 60 the half icon, above 60 the
            // full icon.
            imageView.setImageResource(percent <= 15 ? R.drawable.battery_low : percent <= 60 ? R.drawable.battery_half : R.drawable.battery_full);
        }
        return percent;
    }

    /** The device's music, by title. */
    public static List<Song> getSongsList(Context context) {
        List<Song> songs = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE + " ASC")) {
            // query may return null, which leaves the list empty; try-with-resources skips closing
            // a null cursor and otherwise always closes it.
            while (cursor != null && cursor.moveToNext()) {
                // Indexes 0 to 3 follow the columns array, matching the argument order of Song's
                // constructor.
                songs.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return songs;
    }
}
