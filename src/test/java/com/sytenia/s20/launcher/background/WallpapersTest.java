/*
 * Covers wallpaper choice in BgSelection and FSViewActivity, camera and gallery pictures set
 * through MainActivity results, and the file list and image viewer opened on the hidden recycle
 * bin folder. Network tests start with Servers.loopback and use Servers.idleUntil to run loopers
 * until background work shows its result: a filled grid, a toast or a scanned path. Files go into
 * the bin folder through writePicture and writeZip, and names reads the file list back after
 * idling the main looper. The Before method empties FileProvider's cache so each test's storage
 * folders are resolved afresh.
 */
package com.sytenia.s20.launcher.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.activity.ImgViewActivity;
import com.sytenia.s20.launcher.activity.MainActivity;
import com.sytenia.s20.launcher.util.LauncherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import testsupport.Launcher;
import testsupport.Servers;

/** Wallpapers from the album server, the camera and the gallery; the file explorer and image viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpapersTest {
    /**
     * Prefix of the album's image links; a full-screen intent carries it plus a file name.
     */
    private static final String IMAGES = "http://203.0.113.10/wallpaper_demo/images/";

    @org.junit.Before
    public void forgetFileProviderRoots() {
        // FileProvider caches its roots statically; each test has its own storage folders
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
    }

    @Test
    public void galleryListsThisPackagesAlbumAndClosesOnceAWallpaperIsSet() {
        Servers.loopback();
        BgSelection gallery = Robolectric.buildActivity(BgSelection.class).setup().get();
        GridView grid = gallery.findViewById(R.id.gridViewWallpapers);
        // Waits until the adapter holds the album's three images.
        Servers.idleUntil(() -> grid.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.pbLoader).getVisibility());
        assertEquals(3, grid.getNumColumns());
        View cell = grid.getAdapter().getView(1, null, grid);
        // Thumbnail width is screen width minus four 4 dp gaps, rounded to pixels, split over
        // three columns; at 480 px and density 1.5 that is (480 - 4 * 6) / 3 = 152, within 2 px.
        assertEquals((gallery.getResources().getDisplayMetrics().widthPixels - 4 * Math.round(4 * gallery.getResources().getDisplayMetrics().density)) / 3,
                cell.findViewById(R.id.thumbnail).getLayoutParams().width, 2);
        // Cell 1 starts FSViewActivity for a result with that image's link under TAG_SEL_IMAGE.
        grid.performItemClick(cell, 1, 1);
        Intent open = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(IMAGES + "green_field.png", open.getStringExtra(FSViewActivity.TAG_SEL_IMAGE));
        // An OK result from the full-screen view finishes the gallery with OK too.
        shadowOf(gallery).receiveResult(open, Activity.RESULT_OK, null);
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
    }

    @Test
    public void galleryServerErrorKeepsTheLoader() {
        Servers.loopback();
        // Proxy port 1 makes the album request fail; loopback again in finally restores the set-up
        // later tests use.
        System.setProperty("http.proxyPort", "1");
        try {
            BgSelection gallery = Robolectric.buildActivity(BgSelection.class).setup().get();
            Servers.idleUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals(gallery.getString(R.string.wallpaper_load_error), ShadowToast.getTextOfLatestToast());
            // On error the loader stays visible and the grid stays hidden.
            assertEquals(View.VISIBLE, gallery.findViewById(R.id.pbLoader).getVisibility());
            assertEquals(View.GONE, gallery.findViewById(R.id.gridViewWallpapers).getVisibility());
        } finally {
            Servers.loopback();
        }
    }

    @Test
    public void fullScreenWallpaperSetsSharesAndDownloads() throws IOException {
        Servers.loopback();
        FSViewActivity view = Robolectric.buildActivity(FSViewActivity.class,
                new Intent().putExtra(FSViewActivity.TAG_SEL_IMAGE, IMAGES + "red_dune.png")).setup().get();
        // Waits for the share control to show before using it.
        Servers.idleUntil(() -> view.findViewById(R.id.ll_share).getVisibility() == View.VISIBLE);

        view.findViewById(R.id.ll_share).performClick();
        Servers.idleUntil(() -> shadowOf(view).peekNextStartedActivity() != null);
        // Share starts a chooser whose wrapped intent streams a content URI; the image is first
        // written to ShareWallpaper.jpg in the files folder.
        Intent share = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertTrue(new File(view.getFilesDir(), "ShareWallpaper.jpg").isFile());

        view.findViewById(R.id.ll_download_wallpaper).performClick();
        // Download asks for storage permission under request code 36.
        assertEquals(36, shadowOf(view).getLastRequestedPermission().requestCode);
        // A denial without rationale opens the EasyPermissions app settings screen; with rationale
        // set for every storage permission it only toasts.
        view.onPermissionsDenied(36, Arrays.asList(MainActivity.STORAGE_PERMISSION));
        assertEquals("pub.devrel.easypermissions.AppSettingsDialogHolderActivity",
                shadowOf(view).getNextStartedActivityForResult().intent.getComponent().getClassName());
        for (String permission : MainActivity.STORAGE_PERMISSION) shadowOf(view.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        view.onPermissionsDenied(36, Arrays.asList(MainActivity.STORAGE_PERMISSION));
        assertEquals("Required permission is not granted.!", ShadowToast.getTextOfLatestToast());
        shadowOf(view.getApplication()).grantPermissions(MainActivity.STORAGE_PERMISSION);
        File blocked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpapers");
        blocked.getParentFile().mkdirs();
        assertTrue(blocked.createNewFile()); // a file where the folder goes: the save fails
        view.findViewById(R.id.ll_download_wallpaper).performClick();
        // The failed save toasts and leaves its progress dialog closed.
        Servers.idleUntil(() -> "Unable to download wallpaper.!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        blocked.delete();
        view.findViewById(R.id.ll_download_wallpaper).performClick();
        // With the blocking file gone the save succeeds into the Wallpapers folder and is passed
        // to the media scanner.
        Servers.idleUntil(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertTrue(saved.isFile() && saved.getParentFile().getName().equals("Wallpapers"));

        // Set applies the image as the system wallpaper, returns OK and finishes.
        view.findViewById(R.id.ll_set_wallpaper).performClick();
        assertNotNull(shadowOf(WallpaperManager.getInstance(view)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());
        assertTrue(view.isFinishing());

        // Without the image extra the view toasts image_not_found.
        Robolectric.buildActivity(FSViewActivity.class).setup();
        assertEquals(view.getString(R.string.image_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraAndGalleryPicturesBecomeTheWallpaper() throws IOException {
        MainActivity launcher = Launcher.start();
        Bitmap photo = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF00FF00);
        shadowOf(launcher.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // With CAMERA granted, getCameraPermission(false) starts capture; the 20 by 30 bitmap
        // returned under data becomes the wallpaper, told apart by its height of 30.
        launcher.getCameraPermission(false);
        Intent camera = shadowOf(launcher).getNextStartedActivityForResult().intent;
        shadowOf(launcher).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(launcher)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(30, wallpaper.getHeight());

        File picked = new File(launcher.getCacheDir(), "picked.png");
        Bitmap picture = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(launcher.getApplication()).grantPermissions(MainActivity.STORAGE_PERMISSION);
        // A grant under the gallery request code starts ACTION_PICK; the picked 40 by 10 file then
        // becomes the wallpaper, told apart by its height of 10.
        launcher.onPermissionsGranted(MainActivity.GALLERY_PERMISSION_REQ, Arrays.asList(MainActivity.STORAGE_PERMISSION));
        Intent gallery = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(launcher).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(10, shadowOf(WallpaperManager.getInstance(launcher)).getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());
    }

    @Test
    public void fileExplorerOpensZipsAndUnzips() throws IOException {
        MainActivity launcher = Launcher.start();
        File bin = LauncherUtils.getHiddenRecycleBin();
        File photos = new File(bin, "photos");
        photos.mkdirs();
        writePicture(new File(photos, "a.png"));
        new File(bin, "notes.txt").createNewFile();
        writeZip(new File(bin, "old.zip"), "restored.txt");
        float[] at = Launcher.pointOf(launcher, "Recycle Bin");
        Launcher.tap(launcher.desktopView, at[0], at[1]);
        ListView files = launcher.findViewById(R.id.lv_files);
        // Folders are listed with a trailing slash.
        assertEquals(Arrays.asList("photos/", "notes.txt", "old.zip"), names(files));

        // A long press on position 1, notes.txt, selects it for the zip button, which writes
        // notes.zip beside it.
        files.getOnItemLongClickListener().onItemLongClick(files, null, 1, 1);
        launcher.findViewById(R.id.btn_zip).performClick();
        Servers.idleUntil(() -> "notes.zip created".equals(ShadowToast.getTextOfLatestToast()));
        // The new zip goes to the media scanner and shows in the list.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(bin, "notes.zip").getAbsolutePath()));
        assertTrue(names(files).contains("notes.zip"));

        // Clicking a zip unpacks it, and restored.txt joins the list.
        files.performItemClick(null, names(files).indexOf("old.zip"), 0);
        Servers.idleUntil(() -> launcher.getString(R.string.title_toast_unzip_completed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(names(files).contains("restored.txt"));

        writeZip(new File(bin, "broken.zip"), "notes.txt/inside.txt"); // notes.txt is a file: the entry cannot be written
        // Cleared so the wait below sees only dialogs shown from now on.
        ShadowDialog.reset();
        ((com.sytenia.s20.launcher.activity.FileFragment) launcher.getSupportFragmentManager().getFragments().get(0)).refresh();
        files.performItemClick(null, names(files).indexOf("broken.zip"), 0);
        // A failed unpack ends in a dialog with the error title.
        Servers.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && launcher.getString(R.string.title_dialog_error).equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));

        // The first click opens photos/, the second opens a.png in the viewer, passing its path as
        // image_path.
        files.performItemClick(null, 0, 0);
        files.performItemClick(null, 0, 0);
        assertEquals(new File(photos, "a.png").getAbsolutePath(), shadowOf(launcher).getNextStartedActivity().getStringExtra("image_path"));
    }

    @Test
    public void imageViewerPagesSetsSharesAndShowsProperties() throws IOException {
        File folder = new File(LauncherUtils.getHiddenRecycleBin(), "pictures");
        folder.mkdirs();
        // Three pictures and a text file: the viewer pages only the three, opening on the one the
        // intent names.
        for (String name : new String[]{"a.png", "b.png", "c.png"}) writePicture(new File(folder, name));
        new File(folder, "readme.txt").createNewFile();
        ImgViewActivity viewer = Robolectric.buildActivity(ImgViewActivity.class,
                new Intent().putExtra("image_path", new File(folder, "b.png").getAbsolutePath())).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // image_paths is read by reflection to map the current page back to its path.
        java.util.List<String> paths = org.robolectric.util.ReflectionHelpers.getField(viewer, "image_paths");
        assertEquals(new File(folder, "b.png").getAbsolutePath(), paths.get(pager.getCurrentItem()));

        viewer.findViewById(R.id.img_properties).performClick();
        String properties = String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        // The properties message begins with the name, the folder path, then the size.
        assertTrue(properties, properties.startsWith("Name: b.png\nPath: " + folder.getAbsolutePath() + "\nSize: "));
        viewer.findViewById(R.id.img_share).performClick();
        // The chooser shows up on the application's shadow, so it is read from there.
        Intent share = shadowOf(viewer.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        viewer.findViewById(R.id.img_set_wallpaper).performClick();
        // Waits for the Wallpaper applied toast before checking the system wallpaper.
        Servers.idleUntil(() -> "Wallpaper applied".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // No image_path extra toasts file_not_found.
        Robolectric.buildActivity(ImgViewActivity.class).setup();
        assertEquals(viewer.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());

        File damaged = new File(LauncherUtils.getHiddenRecycleBin(), "damaged");
        damaged.mkdirs();
        // A .png holding text cannot be decoded, so setting it toasts failure and its progress
        // dialog closes.
        java.nio.file.Files.write(new File(damaged, "d.png").toPath(), "not a picture".getBytes());
        ImgViewActivity broken = Robolectric.buildActivity(ImgViewActivity.class,
                new Intent().putExtra("image_path", new File(damaged, "d.png").getAbsolutePath())).setup().get();
        broken.findViewById(R.id.img_set_wallpaper).performClick();
        Servers.idleUntil(() -> "Unable to set wallpaper.!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ImgViewActivity gone = Robolectric.buildActivity(ImgViewActivity.class,
                new Intent().putExtra("image_path", new File(damaged, "gone/e.png").getAbsolutePath())).setup().get();
        assertEquals("an image whose folder is gone opens no page", 0, ((ViewPager) gone.findViewById(R.id.pager)).getAdapter().getCount());
    }

    /**
     * Idles the main looper so pending list updates land, then returns each adapter item's
     * toString.
     */
    private static java.util.List<String> names(ListView list) {
        ShadowLooper.idleMainLooper();
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(list.getAdapter().getItem(i).toString());
        return names;
    }

    /**
     * Writes a blank 8 by 8 PNG that the viewer can decode.
     */
    private static void writePicture(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Writes a zip with one entry at the given path holding the four bytes "kept".
     */
    private static void writeZip(File file, String entry) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write("kept".getBytes());
            out.closeEntry();
        }
    }
}
