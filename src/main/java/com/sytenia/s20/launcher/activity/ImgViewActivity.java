/*
 * Shows a swipeable pager of every picture in the folder of the image_path extra, starting at that
 * image, with buttons to show file properties, set the image as wallpaper or share it. Each button
 * acts on the file that image_paths holds at the pager's current item. The wallpaper action loads
 * a bitmap with Glide and applies it on a worker thread, then reports back on the UI thread; a
 * progress dialog that cannot be cancelled stays up meanwhile. When the extra is missing only a
 * toast appears, and each button handler does nothing because image_paths stays null.
 */
package com.sytenia.s20.launcher.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.c.ImagePagerAdapter;
import com.sytenia.s20.launcher.j.ImageFile;
import com.sytenia.s20.launcher.util.FileDialogUtils;
import com.sytenia.s20.launcher.util.LauncherUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class ImgViewActivity extends Activity implements View.OnClickListener {

    // Declare Variable
    ViewPager viewPager;
    PagerAdapter adapter;
    /**
     * Stays null when no image_path arrives; the handlers test it before touching viewPager, which
     * is unset in that case.
     */
    ArrayList<String> image_paths = null;
    private ProgressDialog pd_progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imgview);
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.DialogTheme);
        // The dialog is themed through the wrapper and cannot be cancelled, so back cannot dismiss
        // it while the wallpaper is applied.
        pd_progressDialog = new ProgressDialog(wrapper);
        pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_progressDialog.setTitle("Applying Wallpaper");
        pd_progressDialog.setMessage("Please Wait...");
        pd_progressDialog.setCancelable(false);
        String image_path = getIntent().getStringExtra("image_path");
        if (image_path != null) {
            // collect all pictures in the same folder as the opened image
            File dir = new File(image_path).getParentFile();
            File[] listFile = dir != null ? dir.listFiles() : null;
            // A folder that cannot be listed leaves the opened image alone in the pager.
            if (listFile == null) listFile = new File[]{new File(image_path)};
            image_paths = new ArrayList<>();
            // Only files accepted by LauncherUtils.isPicture enter the pager, in whatever order
            // listFiles returns, which File does not guarantee to be sorted.
            for (File file : listFile) {
                if (LauncherUtils.isPicture(file)) {
                    image_paths.add(file.getAbsolutePath());
                }
            }
            // Absolute paths are compared with the raw extra string, so if the opened file is
            // rejected by isPicture or was passed in another path form, the pager starts at index
            // 0.
            int position = 0;
            for (int i = 0; i < image_paths.size(); i++) {
                if (image_paths.get(i).equals(image_path)) {
                    position = i;
                }
            }
            // Locate the ViewPager
            viewPager = findViewById(R.id.pager);
            // Pass the image paths to the pager adapter
            adapter = new ImagePagerAdapter(this, image_paths);
            // Binds the Adapter to the ViewPager
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
            // Keeps one page on each side of the current one alive.
            viewPager.setOffscreenPageLimit(1);
        } else {
            Toast.makeText(this, getString(R.string.file_not_found), Toast.LENGTH_LONG).show();
        }
        findViewById(R.id.img_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);
        findViewById(R.id.img_properties).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_properties:
                if (image_paths != null && image_paths.size() > 0) {
                    // Size and modification date are read from the file through getPath() when the
                    // button is pressed, not when the pager loads.
                    ImageFile imageFile = new ImageFile(image_paths.get(viewPager.getCurrentItem()));
                    imageFile.setSize(imageFile.getPath().length());
                    imageFile.setLastModified(new Date(imageFile.getPath().lastModified()));
                    FileDialogUtils.showProperties(imageFile, this);
                }
                break;
            case R.id.img_set_wallpaper:
                try {
                    if (image_paths != null && image_paths.size() > 0) {
                        // The dialog is shown before the asynchronous load and dismissed once the
                        // wallpaper is set or the image fails to load.
                        pd_progressDialog.show();
                        com.bumptech.glide.Glide.with(this)
                                .asBitmap()
                                .load(image_paths.get(viewPager.getCurrentItem()))
                                .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                        // setMobWallpaper runs off the main thread; the dialog and
                                        // toast are posted back with runOnUiThread because views
                                        // must be touched on the main thread.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                LauncherUtils.setMobWallpaper(ImgViewActivity.this, resource);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Skips the dismiss when the dialog is already gone
                                                        // or the activity is finishing.
                                                        if (pd_progressDialog != null && pd_progressDialog.isShowing() && !isFinishing()) {
                                                            pd_progressDialog.dismiss();
                                                        }
                                                        Toast.makeText(ImgViewActivity.this, "Wallpaper applied", Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            }
                                        }).start();
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        // A failed load dismisses the dialog directly, since this
                                        // callback already runs on the main thread.
                                        pd_progressDialog.dismiss();
                                        Toast.makeText(ImgViewActivity.this, "Unable to set wallpaper.!", Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                    }
                                });
                    }
                } catch (Exception e) {
                    // Catches exceptions thrown while starting the request; asynchronous load
                    // failures arrive in onLoadFailed instead.
                    Toast.makeText(this, "Unable to set wallpaper.!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.img_share:
                try {
                    if (image_paths != null && image_paths.size() > 0) {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        Uri imageUri;
                        // Below API 24 a file Uri is used. API 24 and later get a FileProvider
                        // content Uri with authority packageName + ".fileprovider".
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            imageUri = Uri.fromFile(new File(image_paths.get(viewPager.getCurrentItem())));
                        } else {
                            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(image_paths.get(viewPager.getCurrentItem())));
                        }
                        // The wildcard image type lets any app that accepts images appear in the
                        // chooser.
                        sendIntent.setType("image/*");
                        sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        startActivity(Intent.createChooser(sendIntent, "Share image using"));
                    }
                } catch (IllegalArgumentException e) {
                    // FileProvider.getUriForFile throws IllegalArgumentException for a file
                    // outside the provider's configured paths.
                    Toast.makeText(this, "Unable to share image.!", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
}
