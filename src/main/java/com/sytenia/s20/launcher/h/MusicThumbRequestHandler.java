package com.sytenia.s20.launcher.h;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.coreui.R;

import androidx.core.content.ContextCompat;

import com.sytenia.s20.launcher.util.k;
import com.squareup.picasso.b0;
import com.squareup.picasso.v;
import com.squareup.picasso.z;

/**
 * Picasso handler for "music-thumb" URIs, where the part after the scheme is a media path. It
 * returns the file's embedded cover art.
 */
public class MusicThumbRequestHandler extends b0 {

    private static final String SCHEME_APP_ICON = "music-thumb";

    private Context context;
    private MediaMetadataRetriever mmr;

    public MusicThumbRequestHandler(Context _context) {
        this.context = _context;
        // A single retriever is created here and reused for every load; each load sets a new data
        // source on it.
        mmr = new MediaMetadataRetriever();
    }

    public static Uri getUri(String uri) {
        return Uri.fromParts(SCHEME_APP_ICON, uri, null);
    }

    // We're interested only in our Url shceme
    @Override
    public boolean canHandleRequest(z data) {

        return SCHEME_APP_ICON.equals(data.uri.getScheme());
    }

    @Override
    public b0.a_2 load(z data, int networkPolicy) {

        String searchStr = data.uri.getSchemeSpecificPart();
        // setDataSource throws IllegalArgumentException if the path cannot be opened.
        mmr.setDataSource(searchStr);
        Bitmap bitmap = null;
        byte[] embeddedPicture = mmr.getEmbeddedPicture();
        if (embeddedPicture != null) {
            bitmap = BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length);
        }

        // When there is no embedded picture or it cannot be decoded, a fallback drawable is
        // returned instead, so a result is always produced.
        if (bitmap != null) {
            return new b0.a_2(bitmap, v.e_2.DISK);
        }
        bitmap = k.drawableToBmp((Activity) context, ContextCompat.getDrawable(context, R.id.end), 30);
        return new b0.a_2(bitmap, v.e_2.DISK);
    }
}
