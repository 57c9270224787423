/*
 * Plays songs from the device with play/pause, previous and next buttons, a title, artist and
 * album-art display, and automatic advance when a song ends. The constructor builds a MediaPlayer
 * and a Picasso instance with a thumbnail handler, wires the buttons, then either requests storage
 * permission or calls prepareWidget. prepareWidget loads the song list off the UI thread, then on
 * the UI thread restores the saved song and prepares it. Every button and the completion listener
 * share songsList and currentSongIndex. prepareMediaPlayer is where the index is chosen, and it
 * sets -1 when no song could be prepared, which the callers check before starting playback.
 */
package d.f;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import com.sytenia.s20.launcher.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import pub.devrel.easypermissions.EasyPermissions;
import com.sytenia.s20.launcher.activity.MainActivity;
import com.sytenia.s20.launcher.h.MusicThumbRequestHandler;
import com.sytenia.s20.launcher.j.Song;
import com.sytenia.s20.launcher.util.LauncherPrefs;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MusicWidget {
    private Context mContext;
    private MediaPlayer mediaPlayer;
    private List<Song> songsList = new ArrayList<>();
    final private ImageView play_iv;
    private LinearLayout ll_bg;
    private View view;
    private boolean isExceptionOccurred;
    /**
     * -1 means no song is prepared; otherwise it indexes songsList.
     */
    private int currentSongIndex = -1;

    private Picasso mPicasso;
    private Picasso.Builder builder;

    public MusicWidget(final Context context) {
        mContext = context;

        mediaPlayer = new MediaPlayer();

        ((MainActivity) context).mMusicWidget = this;

        // builder is always null here, since the field is only set below, so each widget builds
        // its own Picasso instance with one MusicThumbRequestHandler added.
        if (builder == null) {
            builder = new Picasso.Builder(context);
        }

        builder.addRequestHandler(new MusicThumbRequestHandler(context));

        mPicasso = builder.build();

        // On completion playback moves to the next song and wraps to the first after the last,
        // e.g. with 3 songs, index 2 goes to 0.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (songsList != null && songsList.size() > 0) {
                    if (currentSongIndex < (songsList.size() - 1))
                        prepareMediaPlayer(currentSongIndex + 1);
                    else
                        prepareMediaPlayer(0);


                    // prepareMediaPlayer sets the index to -1 when preparing fails, so details and
                    // playback are skipped then.
                    if (currentSongIndex != -1) {
                        setSongDetails(songsList.get(currentSongIndex));
                        mediaPlayer.start();
                    }
                }
            }
        });


        view = LayoutInflater.from(context).inflate(R.layout.widget_music, null, false);

        play_iv = view.findViewById(R.id.iv_play);

        ll_bg = (LinearLayout)view.findViewById(R.id.ll_bg);

        getStoragePermission();

        view.findViewById(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button checks the permission first, so a click without it only re-asks and
                // does nothing else.
                if (!com.sytenia.s20.launcher.util.LauncherUtils.hasPermissions(mContext, MainActivity.STORAGE_PERMISSION))
                    getStoragePermission();
                else if (currentSongIndex != -1 && songsList != null && songsList.size() > 0) {
                    // A released player is prepared again at the current song.
                    if (mediaPlayer == null)
                        prepareMediaPlayer(currentSongIndex);
                    if (!mediaPlayer.isPlaying()) {
                        // The details are filled only while the title view is still empty, so a
                        // song with no title gets them filled on every play click.
                        if (((TextView) view.findViewById(R.id.tv_song_title)).getText().toString().isEmpty()) {
                            setSongDetails(songsList.get(currentSongIndex));
                        }
                        mediaPlayer.start();
                    } else {
                        mediaPlayer.pause();
                    }

                    setPlayPauseBtn();
                } else
                    Toast.makeText(context, "Songs not found", Toast.LENGTH_LONG).show();
            }
        });

        view.findViewById(R.id.iv_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!com.sytenia.s20.launcher.util.LauncherUtils.hasPermissions(mContext, MainActivity.STORAGE_PERMISSION))
                    getStoragePermission();
                else
                    previousTrack(context);
            }
        });

        view.findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!com.sytenia.s20.launcher.util.LauncherUtils.hasPermissions(mContext, MainActivity.STORAGE_PERMISSION))
                    getStoragePermission();
                else
                    nextTrack(context);
            }
        });
    }

    /**
     * Reads the embedded cover art of the file at path and shows it through Glide, falling back to
     * the default music drawable when the file has none.
     */
    private void getAlbumImage(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);

        byte[] data = mmr.getEmbeddedPicture();

        if (data != null)
            com.bumptech.glide.Glide.with(mContext).load(data).into((ImageView) view.findViewById(R.id.iv_album_art));
        else
            ((ImageView) view.findViewById(R.id.iv_album_art)).setImageResource(R.drawable.ic_music_default);
    }


    /**
     * prepareWidget is reached from here only when the permission is already held.
     */
    private void getStoragePermission() {
        // The request code MUSIC_PERMISSION_REQ is returned with the permission result, which lets
        // the activity tell this request apart.
        if (!com.sytenia.s20.launcher.util.LauncherUtils.hasPermissions(mContext, MainActivity.STORAGE_PERMISSION))
            EasyPermissions.requestPermissions((Activity) mContext, mContext.getString(R.string.storage_permission_music), MainActivity.MUSIC_PERMISSION_REQ, MainActivity.STORAGE_PERMISSION);
        else {
            prepareWidget();
        }    }

    /**
     * Unlike completion, next does not wrap: at the last song it only shows a toast.
     */
    private void nextTrack(final Context context) {
        if (songsList != null && songsList.size() > 0) {
            if (currentSongIndex < (songsList.size() - 1)) {
                prepareMediaPlayer(currentSongIndex + 1);

                if (currentSongIndex != -1) {
                    mediaPlayer.start();
                    // The pause icon is set directly because a song was just started.
                    play_iv.setImageResource(R.drawable.ic_music_pause);
                    setSongDetails(songsList.get(currentSongIndex));
                }
            } else
                Toast.makeText(context, "Last song is already playing", Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(context, "Songs not found", Toast.LENGTH_LONG).show();
    }

    /**
     * Any failure here, including an out-of-range index or an unreadable file, is caught and
     * leaves currentSongIndex at -1.
     */
    private void prepareMediaPlayer(int index) {
        try {
            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();

            // reset returns the player to its idle state, which setDataSource needs even when a
            // song was loaded before.
            mediaPlayer.reset();

            // The index is set before loading so that the catch block can clear it when loading
            // fails.
            currentSongIndex = index;

            mediaPlayer.setDataSource(songsList.get(index).getmData());
            // prepare is synchronous, so the player can be started as soon as this returns.
            mediaPlayer.prepare();

            // The saved id is what prepareWidget looks up to restore the same song on a later
            // load.
            LauncherPrefs.setMusicId(mContext, songsList.get(index).getmId());
        } catch (Exception e) {
            currentSongIndex = -1;
            e.printStackTrace();
        }
    }


    /**
     * Previous does not wrap: at index 0 it only shows a toast.
     */
    private void previousTrack(final Context context) {
        if (songsList != null && songsList.size() > 0) {
            if (currentSongIndex > 0) {
                prepareMediaPlayer(currentSongIndex - 1);

                if (currentSongIndex != -1) {
                    mediaPlayer.start();
                    play_iv.setImageResource(R.drawable.ic_music_pause);
                    setSongDetails(songsList.get(currentSongIndex));
                }
            } else
                Toast.makeText(context, "First song is already playing", Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(context, "Songs not found", Toast.LENGTH_LONG).show();
    }

    private void setPlayPauseBtn() {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            play_iv.setImageResource(R.drawable.ic_music_pause);
        else
            play_iv.setImageResource(R.drawable.ic_music_play);
    }

    /**
     * Empty or null title and artist leave the text from the previous song in place.
     */
    private void setSongDetails(Song song) {
        if (song.getmTitle() != null && !song.getmTitle().isEmpty())
            ((TextView) view.findViewById(R.id.tv_song_title)).setText(song.getmTitle());

        if (song.getmArtist() != null && !song.getmArtist().isEmpty())
            ((TextView) view.findViewById(R.id.tv_artist)).setText(song.getmArtist());

        // The album-art URI is resolved by the MusicThumbRequestHandler added to mPicasso in the
        // constructor.
        mPicasso.load(MusicThumbRequestHandler.getUri(song.getmData())).into((ImageView) view.findViewById(R.id.iv_album_art));
    }

    public View getViewContainer() {
        return view;
    }

    /**
     * Both pause and play do nothing after releaseMediaPlayer has cleared the player.
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void play() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void prepareWidget() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The list is assigned from this background thread and read afterwards in the
                    // UI-thread runnable posted below.
                    songsList = com.sytenia.s20.launcher.util.LauncherUtils.getSongsList(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The flag lets the UI step tell a load failure apart from an empty list, and
                    // it is cleared once the error toast is shown.
                    isExceptionOccurred = true;
                }

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (songsList != null && songsList.size() > 0) {
                            for (int i = 0; i < songsList.size(); i++) {
                                // The first song whose id equals the saved id becomes current.
                                // When none matches, the index keeps its earlier value, which is
                                // -1 on a first load, so song 0 is prepared.
                                if (songsList.get(i).getmId() == LauncherPrefs.getMusicWidgetId(mContext)) {
                                    currentSongIndex = i;
                                    break;
                                }
                            }

                            if (currentSongIndex != -1)
                                prepareMediaPlayer(currentSongIndex);
                            else
                                prepareMediaPlayer(0);

                            if (currentSongIndex != -1)
                                setSongDetails(songsList.get(currentSongIndex));

                            setPlayPauseBtn();
                        } else {
                            if (isExceptionOccurred) {
                                Toast.makeText(mContext, mContext.getString(R.string.music_load_error), Toast.LENGTH_LONG).show();
                                isExceptionOccurred = false;
                            } else
                                Toast.makeText(mContext, "Songs not found", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field makes prepareMediaPlayer create a fresh player on the next play.
            mediaPlayer = null;
        }
    }


    public void setBackground(GradientDrawable gradientDrawable) {
        ll_bg.setBackground(gradientDrawable);
    }
}
