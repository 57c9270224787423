/*
 * Shows one wallpaper full screen in a zoomable view and offers close, set-as-wallpaper, share and
 * download actions. onCreate reads the image URL from the TAG_SEL_IMAGE extra, and
 * fetchFullResolutionImage loads it with Glide into the bitmap field. The action buttons stay
 * hidden while that load runs. Share and download write the bitmap to storage on a worker thread,
 * then report back on the UI thread through one shared progress dialog. Download first needs
 * storage permission, requested through EasyPermissions under request code 36; the grant callback
 * then resumes the download. Setting the wallpaper returns RESULT_OK, which makes BgSelection
 * close as well.
 */
package com.sytenia.s20.launcher.background;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import com.sytenia.s20.launcher.activity.MainActivity;
import com.sytenia.s20.launcher.util.LauncherUtils;
import com.s10.themes.galaxy.s20.launcher.R;

import java.io.File;
import java.util.List;

public class FSViewActivity extends Activity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private LinearLayout llSetWallpaper, llShare, llDownloadWallpaper;
    public static final String TAG_SEL_IMAGE = "selectedImage";
    private SubsamplingScaleImageView imageViewTouch;
    private String selectedImageUrl;
    /**
     * Stays null until Glide delivers the image. It is assigned on the UI thread, and the set,
     * share and download actions read it.
     */
    Bitmap bitmap = null;
    private ImageUtils utils;
    private ProgressBar pbLoader;
    private static final String TAG = FSViewActivity.class.getSimpleName();
    /**
     * A single dialog serves both share and download; each action sets its own title before
     * showing it.
     */
    private ProgressDialog pd_progressDialog; // ProgressDialog to be shown

    /**
     * Saves the loaded bitmap off the UI thread. finalBitmap captures the field at call time, so a
     * later reload does not change what gets saved. The dialog is dismissed on either result, with
     * a toast when nothing was saved.
     */
    private void downloadWallpaper() {
        pd_progressDialog.setTitle("Downloading Wallpaper");
        pd_progressDialog.show();
        final Bitmap finalBitmap = bitmap;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // A non-null result is taken as the saved file's path and passed to
                // LauncherUtils.scanFiles; null means the save failed and leads to the toast
                // branch.
                String res = utils.saveImageToGallary(finalBitmap, FSViewActivity.this);
                if (res != null) {
                    LauncherUtils.scanFiles(
                            FSViewActivity.this, new File(res));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The broadcast carries the success message as the "WALLPAPER_CHANGED"
                            // extra under a custom action string, for any receiver registered for
                            // it.
                            Intent broadcastIntent = new Intent("android.intent.action.WALLPAPERDOWNLOADED")
                                    .putExtra("WALLPAPER_CHANGED", "Wallpaper Downloaded Successfully!");
                            sendBroadcast(broadcastIntent);
                            // Dismissing is skipped once the activity is finishing, because the
                            // dialog's window may already be going away.
                            if (!isFinishing())
                                pd_progressDialog.dismiss();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing())
                                pd_progressDialog.dismiss();
                            Toast.makeText(FSViewActivity.this, "Unable to download wallpaper.!", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * Fetches original resolution image by making another http request
     */
    private void fetchFullResolutionImage() {
        String url = selectedImageUrl;
        // The three actions are hidden for the whole load, so none of them can run before the
        // bitmap field is filled.
        pbLoader.setVisibility(View.VISIBLE);
        llSetWallpaper.setVisibility(View.GONE);
        llShare.setVisibility(View.GONE);
        llDownloadWallpaper.setVisibility(View.GONE);
        Glide.with(this)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageViewTouch.setImage(ImageSource.bitmap(resource));
                        // The same bitmap drawn on screen is kept for set, share and download, so
                        // those actions act on exactly what the user sees.
                        bitmap = resource;
                        pbLoader.setVisibility(View.GONE);
                        llSetWallpaper.setVisibility(View.VISIBLE);
                        llShare.setVisibility(View.VISIBLE);
                        llDownloadWallpaper.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_in, R.anim.animation_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing finishes with no result set, so BgSelection's result check does not close
            // the grid.
            case R.id.imgClose:
                finish();
                break;
            case R.id.ll_set_wallpaper:
                LauncherUtils.setMobWallpaper(FSViewActivity.this, bitmap);
                // RESULT_OK reaches BgSelection's onActivityResult under request code 10, which
                // then finishes the grid too.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.ll_share:
                pd_progressDialog.setTitle("Sharing Wallpaper");
                // Showing the dialog is skipped while finishing, and any exception from show() is
                // printed instead of stopping the share.
                if (!isFinishing())
                    try {
                        pd_progressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                // The bitmap is captured as a final local so that the worker thread uses the image
                // present at tap time.
                final Bitmap finalBitmap = bitmap;
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        // The file is written under the fixed name "ShareWallpaper.jpg"; a null
                        // path means the write failed.
                        final String path = utils.saveToPrivateDirectory(finalBitmap, "ShareWallpaper.jpg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (path != null) {
                                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                        shareIntent.setType("image/jpeg");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                                Build.VERSION.SDK_INT < 24 ? Uri.fromFile(new File(path)) : FileProvider.getUriForFile(FSViewActivity.this, getPackageName() + ".fileprovider", new File(path)));
                                        startActivity(Intent.createChooser(shareIntent, "Share Wallpaper!"));
                                    } else {
                                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.share_failed), Toast.LENGTH_LONG).show();
                                    }
                                    if (!isFinishing())
                                        pd_progressDialog.dismiss();
                                } catch (IllegalArgumentException i) {
                                    if (!isFinishing())
                                        pd_progressDialog.dismiss();
                                    Toast.makeText(FSViewActivity.this, getString(R.string.share_failed), Toast.LENGTH_LONG).show();

                                }
                            }
                        });

                    }
                });
                thread.start();
                break;
            case R.id.ll_download_wallpaper:
                // Request code 36 must match the checks in onPermissionsGranted and
                // onRationaleDenied.
                if (!LauncherUtils.hasPermissions(this, MainActivity.STORAGE_PERMISSION)) {
                    EasyPermissions.requestPermissions(this, this.getString(R.string.storage_permission_wallpaper), 36, MainActivity.STORAGE_PERMISSION);
                } else {
                    downloadWallpaper();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fs_view);
        // The dialog is themed through a ContextThemeWrapper and cannot be cancelled, so it stays
        // up until a save result dismisses it.
        pd_progressDialog = new ProgressDialog(new ContextThemeWrapper(this, R.style.DialogTheme));
        pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_progressDialog.setTitle("Loading");
        pd_progressDialog.setMessage("Please Wait...");
        pd_progressDialog.setCancelable(false);
        imageViewTouch = (SubsamplingScaleImageView) findViewById(R.id.ivImageFull);
        llSetWallpaper = (LinearLayout) findViewById(R.id.ll_set_wallpaper);
        llShare = (LinearLayout) findViewById(R.id.ll_share);
        llDownloadWallpaper = (LinearLayout) findViewById(R.id.ll_download_wallpaper);
        ImageView imgClose = (ImageView) findViewById(R.id.imgClose);
        pbLoader = (ProgressBar) findViewById(R.id.pbLoader);
        utils = new ImageUtils(this);
        llSetWallpaper.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llDownloadWallpaper.setOnClickListener(this);
        // An alpha of 70 out of 255 (about 27%) makes each button background mostly see-through
        // over the image.
        llSetWallpaper.getBackground().setAlpha(70);
        llShare.getBackground().setAlpha(70);
        llDownloadWallpaper.getBackground().setAlpha(70);
        imgClose.setOnClickListener(this);
        selectedImageUrl = getIntent().getStringExtra(TAG_SEL_IMAGE);
        // Without a URL nothing is loaded; a short toast is the only feedback.
        if (selectedImageUrl != null) {
            fetchFullResolutionImage();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.image_not_found), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

        // Permission is checked again, because this callback may report only some of the requested
        // permissions as granted.
        if (requestCode == 36 && LauncherUtils.hasPermissions(this, MainActivity.STORAGE_PERMISSION)) {
            downloadWallpaper();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

        // For permanently denied permissions, the system dialog can no longer be shown, so the
        // user is sent to the app settings screen instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setThemeResId(R.style.DialogTheme).build().show();
        } else {
            Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the raw result to EasyPermissions, which dispatches it to onPermissionsGranted
        // or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

        if (requestCode == 36) {
            Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
        }

    }
}
