/*
 * Turns a "music-thumb" URI into a thumbnail for Picasso. load passes the scheme-specific part to
 * a MediaMetadataRetriever as its data source and decodes the embedded picture. When the file has
 * no embedded picture, or it does not decode, the bundled ic_music_default drawable is returned
 * instead, so a load that does not throw always yields a bitmap.
 */
package com.sytenia.s20.launcher.h;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import com.sytenia.s20.launcher.R;

import androidx.core.content.ContextCompat;

import com.sytenia.s20.launcher.util.LauncherUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

public class MusicThumbRequestHandler extends RequestHandler {

    private static final String SCHEME_APP_ICON = "music-thumb";

    private Context context;
    private MediaMetadataRetriever mmr;

    public MusicThumbRequestHandler(Context _context) {
        this.context = _context;
        // A single retriever is created here and reused for every load; each load sets a new data
        // source on it, so loads run one at a time.
        mmr = new MediaMetadataRetriever();
    }

    public static Uri getUri(String uri) {
        return Uri.fromParts(SCHEME_APP_ICON, uri, null);
    }

    // We're interested only in our Url shceme
    @Override
    public boolean canHandleRequest(Request data) {

        return SCHEME_APP_ICON.equals(data.uri.getScheme());
    }

    @Override
    public synchronized RequestHandler.Result load(Request data, int networkPolicy) {

        String searchStr = data.uri.getSchemeSpecificPart();
        // setDataSource throws for a path it cannot open, which ends this load without a result.
        mmr.setDataSource(searchStr);
        Bitmap bitmap = null;
        byte[] embeddedPicture = mmr.getEmbeddedPicture();
        if (embeddedPicture != null) {
            bitmap = BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length);
        }

        if (bitmap != null) {
            return new RequestHandler.Result(bitmap, Picasso.LoadedFrom.DISK);
        }
        // The context is cast to Activity here, so this handler must be constructed with an
        // Activity whenever a track lacks art.
        bitmap = LauncherUtils.drawableToBmp((Activity) context, ContextCompat.getDrawable(context, R.drawable.ic_music_default), 30);
        return new RequestHandler.Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
