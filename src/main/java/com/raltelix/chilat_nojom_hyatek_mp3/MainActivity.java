/*
 * Plays audio tracks bundled as raw resources from a grid list, lets the user share a track or
 * make it the default ringtone, notification or alarm sound, and shows ads and promoted apps.
 * Items are built from three parallel string arrays. A tap on an item's play view goes through
 * onRingtoneClick, which releases the shared MediaPlayer through stopPlayback before startPlayback
 * builds a new one. When a track ends, the completion listener either clears the playing state or,
 * in playlist mode, plays the next index stored in RingtonePreferences. Static fields (current
 * track, ad counter, playlist mode, fetched promoted apps) outlive one activity instance, so a
 * recreated activity picks them up again.
 */
package com.raltelix.chilat_nojom_hyatek_mp3;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.raltelix.chilat_nojom_hyatek_mp3.adapter.RingtoneAdapter;
import com.raltelix.chilat_nojom_hyatek_mp3.adapter.RingtoneGridLayoutManager;
import com.raltelix.chilat_nojom_hyatek_mp3.application.StarterApplication;
import com.raltelix.chilat_nojom_hyatek_mp3.config.AppConfig;
import com.raltelix.chilat_nojom_hyatek_mp3.model.Ringtone;
import com.raltelix.chilat_nojom_hyatek_mp3.model.Track;
import com.raltelix.chilat_nojom_hyatek_mp3.util.AdManager;
import com.raltelix.chilat_nojom_hyatek_mp3.util.RingtonePreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's click callback, so both the play view and the option view of every list
 * item reach onRingtoneClick with the item's position.
 */
public class MainActivity extends AppCompatActivity implements RingtoneAdapter.OnRingtoneClickListener {

    static {
        // Runs once when the class loads, before any instance inflates its layout, so
        // support-library widgets can load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Log tag used by the Volley error listener in fetchOtherApps.
     */
    private static final String tag = MainActivity.class.getSimpleName();
    /**
     * The track being played or last started. It is static, so it survives activity recreation.
     * The progress runnable, the completion listener, the repeat button and onPause all read it.
     * It is set to null when a track finishes outside playlist mode or at the end of the playlist.
     */
    private static Ringtone currentRingtone;
    /**
     * Counts item taps for every instance. showAdIfDue tests it before incrementing, so taps one,
     * seven and thirteen (counter values 0, 6 and 12) are the ones where an ad is due.
     */
    private static int adCounter = 0;
    /**
     * Flips on each due ad tap, so the tap alternates between showing a StartApp interstitial and
     * loading the AdManager interstitial.
     */
    private static boolean interstitialShown = false;
    /**
     * True while the list is in one-column playlist mode. In this mode a finished track advances
     * to the next one and the repeat button stays hidden. It is static, so onCreate restores the
     * matching column count.
     */
    public static boolean playlistMode = false;
    /**
     * Promoted apps fetched from the configured URL. Null means no successful response yet, and
     * onCreate fetches only in that case. Once set, later activities reuse the list without a
     * network call.
     */
    public static ArrayList<Track> otherApps;

    /**
     * Indexes match adapter positions and the index kept in RingtonePreferences, so the list must
     * not be reordered.
     */
    private ArrayList<Ringtone> ringtones = new ArrayList<>();
    private RingtoneAdapter ringtoneAdapter;
    private Toolbar toolbar;
    private RecyclerView ringtoneList;
    /**
     * startPlayback builds a player only when this field is null. The first play still works
     * because onRingtoneClick sets currentRingtone and calls stopPlayback first, which stops and
     * releases this initial player and clears the field.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    private SeekBar seekBar;
    private RelativeLayout seekBarContainer;
    private ImageButton repeatButton;
    /**
     * Created on the main thread, so the progress task it posts every 100 ms can update views
     * directly.
     */
    private Handler handler = new Handler();
    /**
     * Holds the most recently scheduled progress task, so stopPlayback can remove the pending one
     * by reference.
     */
    private Runnable progressRunnable;
    /**
     * Stores the index of the last played item. It is used to restore scrolling in onCreate and to
     * find the next track in playlist mode.
     */
    private RingtonePreferences playlistPosition;
    /**
     * Assigned in onCreateOptionsMenu. The play, completion, menu and back handlers change its
     * icon.
     */
    private MenuItem playlistMenuItem;
    private TextView titleText;
    /**
     * Assigned only in onPause when a notification is posted. Until then it is null, which is why
     * every cancel call checks it first.
     */
    private NotificationManager notificationManager;
    /**
     * Replaced with a new two-column or one-column manager each time playlist mode changes.
     */
    private RingtoneGridLayoutManager layoutManager;
    private RelativeLayout adContainer;
    private LinearLayout otherAppsContainer;
    private AdManager adManager;
    private ScrollView otherAppsScroll;
    /**
     * Replaced with a new empty bundle before each analytics event, so events carry no parameters.
     */
    private Bundle eventParams;
    private FirebaseAnalytics analytics;

    /**
     * Builds the ringtone list from the string array resources
     *
     * @param context used for the default title
     * @return list of ringtones
     */
    private ArrayList<Ringtone> loadRingtones(Context context) {
        // Built fresh on each call; onCreate assigns the result to the ringtones field.
        ArrayList<Ringtone> ringtones = new ArrayList<>();
        // All three arrays are read with the same index, so the title and image arrays need at
        // least as many entries as the file-name array, or the loop throws
        // ArrayIndexOutOfBoundsException.
        String[] filesNames = getResources().getStringArray(R.array.ringtones_pistes);
        String[] titles = getResources().getStringArray(R.array.ringtones_titles);
        String[] images = getResources().getStringArray(R.array.ringtones_images);

        for (int i = 0; i < filesNames.length; i++) {
            Ringtone r = new Ringtone();
            // Playback, sharing and setAsDefaultSound all resolve "raw/" + this file name.
            r.setFileName(filesNames[i]);

            // A null or empty image entry leaves the path unset. The option dialog then shows the
            // default background instead of an asset image.
            if (images[i] != null && !images[i].equals("")) r.setPath(images[i]);

            if (titles[i] != null && !titles[i].equals("")) {

                r.setTitle(titles[i]);
            } else {

                // Fallback title numbered from one. For example, an empty title at index 2 becomes
                // the name_song_if_null string followed by " 3".
                r.setTitle(context.getString(R.string.name_song_if_null) + " " + (i + 1));
            }

            ringtones.add(r);
        }
        return ringtones;
    }

    /**
     * Method creating custom toast messages
     *
     * @param text  the textual part of toast message
     * @param image the drawable
     */
    private void showToast(String text, Drawable image) {

        // Inflated with a null parent because a toast view is not attached to a parent; the lint
        // warning about this is suppressed.
        @SuppressLint("InflateParams") View toastView = getLayoutInflater().inflate(R.layout.custom_toast, null);
        TextView toastText = (TextView) toastView.findViewById(R.id.tv_toast);
        ImageView toastImage = (ImageView) toastView.findViewById(R.id.iv_toast);
        toastText.setText(text);
        // A null image hides the icon view. Every call in this class passes null, so these toasts
        // show text only.
        if (image != null) {
            toastImage.setImageDrawable(image);
        } else {
            toastImage.setVisibility(View.GONE);
        }

        // Custom-view toast, centred on screen and shown for the long duration.
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * Copies the given ringtone to storage and sets it as the default sound
     *
     * @param sound     the ringtone to copy
     * @param ringtone  flag
     * @param alarm     flag
     * @param notif     flag
     * @return false when the copy failed and nothing was set
     */
    private boolean setAsDefaultSound(Ringtone sound, boolean ringtone, boolean alarm, boolean notif) {

        ContentValues values;
        Uri base;

        // The folder name is the package name plus a suffix, checked in ringtone, alarm,
        // notification order. If all flags are false, the folder name is the package name alone.
        String folderPath = getPackageName();

        if (ringtone) {
            folderPath += "_ringtones";
        } else if (alarm) {
            folderPath += "_alarms";
        } else if (notif) {
            folderPath += "_notifications";
        }

        File folder;
        // With mounted external storage, the folder sits at the storage root; otherwise it goes in
        // the app cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            folder = new File(Environment.getExternalStorageDirectory(), folderPath);
        } else {
            folder = getCacheDir();
        }

        // The result of mkdirs is not checked. A folder that could not be created shows up as a
        // failure when the output stream is opened below.
        if (!folder.exists()) folder.mkdirs();

        // Named by the bare file name with no extension. If a file of that name already exists,
        // the copy is skipped and the earlier copy is registered again.
        final File tempFile = new File(folder, sound.getFileName());

        // The raw track is copied only on the first use of this folder and name.
        if (!tempFile.exists()) {
            // create file
            try {
                //noinspection ResultOfMethodCallIgnored
                tempFile.createNewFile();
            } catch (IOException e) {
                // A failure here is only logged. The FileOutputStream below still tries to create
                // the file, and if that also fails the catch returns false.
                e.printStackTrace();
            }

            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {

                // getIdentifier looks the track up by name at run time, so the raw file must keep
                // exactly the name held in the file-name field.
                inputStream = getResources().openRawResource(getResources().getIdentifier("raw/" + sound.getFileName(), null, getPackageName()));
                // Opening the stream creates or truncates the file. A missing resource makes
                // getIdentifier return 0, and openRawResource then throws, which ends in the
                // failure branch.
                fileOutputStream = new FileOutputStream(tempFile);

                // Copies in 1 KB chunks until read returns no more bytes.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) > 0)
                    fileOutputStream.write(buffer, 0, length);
                // The streams are closed here and again in finally. Per Closeable, a second close
                // on a closed stream has no effect.
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
            } catch (Exception e) {
                // A failed copy is removed, so it is neither registered now nor reused later.
                //noinspection ResultOfMethodCallIgnored
                tempFile.delete();
                // Callers chain this result with &&, so a false return also suppresses the success
                // toast.
                return false;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // suppress
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        // suppress
                    }
                }
            }
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));
        // Picks the MediaStore audio table, internal or external, that matches the file's path.
        base = MediaStore.Audio.Media.getContentUriForPath(tempFile.getAbsolutePath());
        values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, tempFile.getAbsolutePath());
        // The stored title is the raw file name, not the display title from the title array.
        values.put(MediaStore.MediaColumns.TITLE, sound.getFileName());
        values.put(MediaStore.MediaColumns.SIZE, tempFile.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");

        // Exactly one type column is set, checked in ringtone, notification, alarm order. Each
        // caller passes a single true flag, so this choice, the folder suffix and the default type
        // below all agree.
        if (ringtone) {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, ringtone);

        } else if (notif) {
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, notif);

        } else if (alarm) {
            values.put(MediaStore.Audio.Media.IS_ALARM, alarm);
        }

        // Removes any earlier row for the same path, so a reused file does not produce duplicate
        // MediaStore entries before the insert.
        getContentResolver().delete(
                base, MediaStore.MediaColumns.DATA + " = ?", new String[]{tempFile.getAbsolutePath()});

        Uri newUri = getContentResolver().insert(base, values);
        // The system default type is chosen in notification, alarm, ringtone order, with TYPE_ALL
        // if every flag is false. Writing this setting needs the permission that
        // checkWriteSettingsPermission checks before this method runs.
        RingtoneManager.setActualDefaultRingtoneUri(MainActivity.this, notif ? RingtoneManager.TYPE_NOTIFICATION : alarm ? RingtoneManager.TYPE_ALARM : ringtone ? RingtoneManager.TYPE_RINGTONE : RingtoneManager.TYPE_ALL, newUri);
        return true;
    }

    /**
     * Check if application is installed
     * @param uri store url holding the package in its "id" parameter
     * @return boolean
     */
    private boolean isAppInstalled(String uri) {
        boolean installed;
        // Takes the package name from the "id" query parameter. A store URL ending in "?id=a.b"
        // yields "a.b".
        String packageName = Uri.parse(uri).getQueryParameter("id");
        if(packageName != null){
            PackageManager pm = getPackageManager();
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, and that
                // exception is the not-installed signal.
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }else{
            // A URL without an "id" parameter counts as not installed, so the caller goes on to
            // promote that app.
            installed = false;
        }
        return installed;
    }

    /**
     * Create click listener to open app store according to package
     * @param packageName package to open in the store
     * @return store listener
     */
    private View.OnClickListener createStoreLinkListener(final String packageName) {
        // The listener captures the package name and builds the store details URL only when it is
        // clicked.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://play.google.com/store/apps/details?id=" + packageName;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // Starts the view intent only if some activity can handle it; otherwise it shows
                // the error toast. This keeps startActivity from throwing
                // ActivityNotFoundException.
                if (getPackageManager().queryIntentActivities(i, 0).size() > 0) {
                    startActivity(i);
                } else {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    /**
     * Receive data from media player about song progression
     */
    private void startProgressUpdates() {
        // Schedules work only while the player is playing. Once playback pauses, stops or
        // completes, no further tick is posted and the chain ends.
        if (mediaPlayer.isPlaying()) {
            progressRunnable = new Runnable() {
                public void run() {
                    // Each tick calls this method again, which creates a new runnable and reposts
                    // itself every 100 ms. progressRunnable always refers to the pending task, so
                    // stopPlayback can cancel the right one.
                    startProgressUpdates();

                    // The title shows the whole seconds left. For example, a duration of 12500 ms
                    // at position 3200 ms leaves 9300 ms, shown as "(9s) " plus the title. With
                    // 999 ms or less left, the title is left unchanged.
                    if (mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration()) {
                        if (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() > 999) {
                            titleText.setText("(" + (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000 + "s) " + currentRingtone.getTitle());
                        }
                    }
                }
            };
            // Progress is in milliseconds, because startPlayback sets the bar's maximum to the
            // duration.
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(progressRunnable, 100);
        }
    }

    /**
     * Method to prepare playback
     */
    private void startPlayback() {

        // Does nothing if a player already exists. Before calling this, callers make
        // currentRingtone the wanted track and call stopPlayback, which clears the field.
        if (mediaPlayer == null) {

            mediaPlayer = new MediaPlayer();
            try {
                // The raw resource is looked up by name. An unknown name gives identifier 0, the
                // open then throws, and the generic catch shows the exception message as a toast.
                AssetFileDescriptor descriptor = getResources()
                        .openRawResourceFd(getResources()
                                .getIdentifier("raw/" + currentRingtone.getFileName(), null, getPackageName()));
                // Offset and length are passed because the raw resource sits inside a larger
                // package file rather than in a file of its own.
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                // A synchronous prepare, so the duration read just after it is valid.
                mediaPlayer.prepare();
                // The caller owns this descriptor, and setDataSource has already returned, so it
                // is closed here.
                descriptor.close();
                // The duration stored on the track is reset to 0 on completion, on stop and when
                // another item is played.
                currentRingtone.setDuration(mediaPlayer.getDuration());
                seekBarContainer.setVisibility(View.VISIBLE);
                // The maximum is in milliseconds, so seek-bar progress equals the player position.
                seekBar.setMax(mediaPlayer.getDuration());
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                // If preparing or starting fails, the player stays unstarted. The listeners are
                // still attached, but startProgressUpdates then sees nothing playing and posts no
                // tick.
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // Shows the buffering percent as the bar's secondary progress.
                    seekBar.setSecondaryProgress(percent);
                }
            });

            // When a track ends, the playing state is cleared. In playlist mode, the next item is
            // then played through the same stop-then-start sequence used by a tap.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    seekBar.setProgress(0);
                    seekBarContainer.setVisibility(View.GONE);
                    currentRingtone.setDuration(0);
                    currentRingtone.setSelected(false);
                    ringtoneAdapter.notifyDataSetChanged();

                    titleText.setText(getString(R.string.title_app));
                    // Outside playlist mode the background notification is removed at once. In
                    // playlist mode it is kept while a next track follows.
                    if (notificationManager != null && !playlistMode) {
                        notificationManager.cancel(1320100203);
                    }

                    repeatButton.setVisibility(View.GONE);
                    // Cleared here, so the track stays null unless the playlist branch below picks
                    // a next one.
                    currentRingtone = null;
                    // Advances only if a next index exists. With five items and a stored index of
                    // 3, index 4 plays; with a stored index of 4, playback ends and the
                    // notification is cancelled below.
                    if (playlistMode && playlistPosition.getLastRingtone() + 1 < ringtones.size()) {

                        currentRingtone = ringtones.get(playlistPosition.getLastRingtone() + 1);

                        if (currentRingtone != null) {
                            // The stored index is moved first, so the deselect loop and the scroll
                            // below use the new position.
                            playlistPosition.setLastRingtone(playlistPosition.getLastRingtone() + 1);
                            // stopPlayback now sees the next track as current. It releases the
                            // finished player and clears the field, so startPlayback builds a new
                            // player for the next track.
                            stopPlayback();
                            repeatButton.setVisibility(View.VISIBLE);
                            currentRingtone.setSelected(true);
                            titleText.setText(currentRingtone.getTitle());
                            startPlayback();
                            // The repeat button toggles the ringtone's repeat flag together with
                            // looping.
                            if (currentRingtone.isRepeating()) {
                                repeatButton.setBackgroundResource(R.drawable.ic_repeat_black_24dp);
                            } else {
                                repeatButton.setBackgroundResource(R.drawable.ic_repeat_one_black_24dp);
                            }

                            // In playlist mode the repeat button stays hidden and the menu icon
                            // offers to stop the playlist.
                            if (playlistMode) {
                                repeatButton.setVisibility(View.GONE);
                                playlistMenuItem.setIcon(R.drawable.ic_playlist_stop_black_32dp);
                            } else {
                                playlistMenuItem.setIcon(R.drawable.ic_playlist_play_black_32dp);
                            }

                            // Deselects every other item and resets its duration, so the adapter
                            // highlights only the new track.
                            for (int i = 0; i < ringtones.size(); i++) {
                                if (i != playlistPosition.getLastRingtone()) {
                                    ringtones.get(i).setSelected(false);
                                    ringtones.get(i).setDuration(0);
                                }
                            }
                            ringtoneAdapter.notifyDataSetChanged();
                            // Scrolls the list to follow the track that just started.
                            layoutManager.scrollToPosition(playlistPosition.getLastRingtone());
                        }
                    } else {
                        if (notificationManager != null) {
                            notificationManager.cancel(1320100203);
                        }
                    }
                }
            });
            // Starts the 100 ms progress ticks; this does nothing if the new player failed to
            // start.
            startProgressUpdates();
        }
    }

    /**
     * Method to stop playback
     */
    private void stopPlayback() {
        // Does nothing when no track is current. A player left after a natural end outside
        // playlist mode is therefore released by onDestroy, not here.
        if (currentRingtone != null) {

            // Clears the repeat flag of the track being stopped, so a restarted track begins
            // without looping.
            currentRingtone.setRepeating(false);

            // In playlist mode the notification is kept, because the completion listener starts
            // the next track straight after this call.
            if (notificationManager != null && !playlistMode) {

                notificationManager.cancel(1320100203);
            }

            if (mediaPlayer != null) {
                seekBar.setProgress(0);
                seekBarContainer.setVisibility(View.GONE);
                currentRingtone.setDuration(0);
                // Stops and releases the player, then clears the field so the next startPlayback
                // creates a fresh player.
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Cancels the pending progress tick, so the title and seek bar stop updating.
            handler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * Before saving file in storage, checks the storage write permission and requests it if missing
     * @return boolean
     */
    private boolean requestStoragePermission() {

        // Returns true only if the permission is already granted. Otherwise it asks with request
        // code 1 and returns false, so the calling action stops on this tap and runs when the user
        // taps again after granting.
        if (ActivityCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks the permission to change system settings before setting a default sound, and asks for it if missing
     * @return boolean
     */
    private boolean checkWriteSettingsPermission() {
        // Before API 23 the settings permission is granted at install, so the check passes at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If writing settings is not allowed, a dialog explains why and this method returns
            // false straight away, without waiting for the user's answer.
            if (!Settings.System.canWrite(getApplicationContext())) {
                new AlertDialog.Builder(this).setMessage(String.format(getString(R.string.last_permission), getString(R.string.app_name)))
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The OK button starts two settings screens in turn: the general
                                // write-settings screen, then the one for this package, addressed
                                // by a package URI.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                startActivity(intent);
                                Intent packageIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                packageIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(packageIntent);
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .create().show();
                return false;
            } else {
                return true;
            }
        } else {

            return true;
        }
    }

    /**
     * Method to show interstitial Ad according to configuration
     */
    private void showAdIfDue() {
        // For example, counter 0 shows a StartApp ad, counters 1 to 5 show nothing, and counter 6
        // loads the AdManager interstitial. The two kinds alternate through interstitialShown.
        if (adCounter % 6 == 0) {
            if (interstitialShown) {
                adManager.loadInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
                interstitialShown = false;
            } else {
                StartAppAd.showAd(this);
                interstitialShown = true;
            }
        }
        // Incremented after the modulo test, so the first tap ever is a due tap.
        adCounter++;
        // The promoted-app interstitial runs only when a URL is configured, and only at the tap
        // where the counter equals the interval. The counter only grows, so this happens at most
        // once while the class stays loaded.
        if (!AppConfig.otherAppsUrl.equals("")) {

            if (adCounter == AppConfig.interstitialInterval) {

                showInterstitialForOtherApps();
            }
        }
    }

    /**
     * Method interact with server to retrieve other apps items.
     */
    private void fetchOtherApps() {

        // Requests a JSON array from the configured URL through the app-wide Volley queue. Volley
        // delivers the listener callbacks on the main thread, so they can build views.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(AppConfig.otherAppsUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The list is replaced before parsing. Each object needs all eight keys; a
                        // missing key throws JSONException, which stops the loop, keeps the items
                        // parsed so far, and skips showing buttons on this screen.
                        otherApps = new ArrayList<>();
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject object = (JSONObject) response.get(i);
                                Track app = new Track();
                                app.setTitle(object.getString("title"));
                                app.setDescription(object.getString("description"));
                                app.setIconUrl(object.getString("url_icon"));
                                app.setBackgroundUrl(object.getString("url_background"));
                                app.setPackageName(object.getString("app_id"));
                                app.setInBanner(object.getBoolean("use_in_banner"));
                                app.setInInterstitial(object.getBoolean("use_in_interstitiel"));
                                app.setPopup(object.getBoolean("use_popup"));
                                otherApps.add(app);
                            }

                            // Buttons are built only if at least one app was parsed.
                            if (otherApps.size() > 0) {
                                showOtherAppButtons();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged. otherApps stays null, so the next onCreate tries the
                // request again.
                VolleyLog.d(tag, "Error: " + error.getMessage());
            }
        });

        StarterApplication.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Method responsible for others button generation
     */
    private void showOtherAppButtons() {

        // Each button is 38 dp high and as wide as its icon. At a display density of 2.0 that is
        // 76 px high.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics()
                )
        );
        lp.gravity = Gravity.CENTER;
        lp.bottomMargin = (int) getResources().getDimension(R.dimen.doubl_half_dimen);

        // The array has one slot per app, but only apps flagged for the banner get a button, so
        // the other slots stay null.
        ImageButton[] otherAppButtons = new ImageButton[otherApps.size()];

        for (int i = 0; i < otherApps.size(); i++) {
            if (otherApps.get(i).isInBanner()) {
                otherAppButtons[i] = new ImageButton(this);
                // Glide loads the icon with a placeholder and a thumbnail at 20 percent size,
                // caching both source and result on disk.
                Glide.with(this).load(otherApps.get(i).getIconUrl()).placeholder(R.drawable.no_image_available_thumbnail).thumbnail(0.2f).diskCacheStrategy(DiskCacheStrategy.ALL).into(otherAppButtons[i]);
                otherAppButtons[i].setAdjustViewBounds(true);
                otherAppButtons[i].setBackgroundColor(Color.TRANSPARENT);
                otherAppButtons[i].setPadding(0, 0, 0, 0);
                // A tap opens the store page for that app's package.
                otherAppButtons[i].setOnClickListener(createStoreLinkListener(otherApps.get(i).getPackageName()));
                // Appends to the container. Each onCreate has its own new views, so buttons are
                // added once per activity.
                otherAppsContainer.addView(otherAppButtons[i], lp);
            }
        }
        // The scroll area is shown only if at least one banner button was added.
        if (otherAppsContainer.getChildCount() > 0) otherAppsScroll.setVisibility(View.VISIBLE);
    }

    /**
     * Method to show interstitial Ad for other ready to show apps
     */
    private void showInterstitialForOtherApps() {

        // Nothing happens before the fetch succeeds or when the list is empty.
        if (otherApps != null && otherApps.size() > 0) {

            // Acts on the first app flagged for interstitials that is not installed. Both branches
            // break after handling it, so at most one app is promoted per call.
            for (int i = 0; i < otherApps.size(); i++) {

                if (otherApps.get(i).isInInterstitial()) {
                    // The same URL serves the install check, which reads its "id" parameter, and
                    // the store intent.
                    final String storeUrl = "https://play.google.com/store/apps/details?id=" + otherApps.get(i).getPackageName();

                    if (!isAppInstalled(storeUrl)) {

                        // Popup apps get a dialog with a background image, title, description and
                        // yes/no buttons; other apps open the store directly.
                        if (otherApps.get(i).isPopup()) {

                            //show popup dialog
                            final Dialog dialog = new Dialog(this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.other_apps_interstitiel_dialog);
                            ImageView imageview = (ImageView) dialog.findViewById(R.id.ivLogo);
                            TextView appTitle = (TextView) dialog.findViewById(R.id.tvTitle);
                            TextView appDesc = (TextView) dialog.findViewById(R.id.tvDescription);
                            Button no = (Button) dialog.findViewById(R.id.btnNo);
                            Button yes = (Button) dialog.findViewById(R.id.btnYes);

                            // Glide loads the app's background image centre-cropped, with a
                            // placeholder and disk caching.
                            Glide.with(this).load(otherApps.get(i).getBackgroundUrl()).centerCrop().placeholder(R.drawable.no_image_available).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageview);
                            appTitle.setText(otherApps.get(i).getTitle());
                            appDesc.setText(otherApps.get(i).getDescription());

                            no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(storeUrl));
                                    // Yes opens the store only if an activity can handle the
                                    // intent, and dismisses the dialog either way.
                                    if (getPackageManager().queryIntentActivities(i, 0).size() > 0) {
                                        startActivity(i);
                                    }
                                    dialog.dismiss();
                                }
                            });
                            dialog.setCancelable(true);
                            dialog.show();
                            break;
                        } else {

                            //dont show popup
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                            // Without a popup, the store page opens straight away, but only if an
                            // activity can handle the intent.
                            storeIntent.setData(Uri.parse(storeUrl));
                            if (getPackageManager().queryIntentActivities(storeIntent, 0).size() > 0) {
                                startActivity(storeIntent);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * v is the child view that was tapped. Its id tells a play tap from an option tap.
     */
    @Override
    public void onRingtoneClick(int position, View v) {

        // Every tap, play or option, advances the ad counter.
        showAdIfDue();

        // Only the play button makes the clicked item current; the option dialog keeps its own.
        final Ringtone clickedRingtone = ringtones.get(position);

        if (clickedRingtone != null) {

            // A play tap toggles the item between playing and stopped.
            if (v.getId() == R.id.ibPlayer) {

                // The tapped item becomes current, and its index is stored before stopPlayback, so
                // any earlier player is released on the way.
                currentRingtone = clickedRingtone;
                playlistPosition.setLastRingtone(position);
                // Called with the tapped track already current. It releases whatever player
                // exists, clears the field, and clears this track's repeat flag.
                stopPlayback();
                // A selected item is the one playing, so tapping it again only stops it; any other
                // item starts playing.
                if (currentRingtone.isSelected()) {

                    eventParams = new Bundle();
                    analytics.logEvent("stop_button", eventParams);
                    currentRingtone.setSelected(false);
                    titleText.setText(getString(R.string.title_app));
                    repeatButton.setVisibility(View.GONE);
                } else {

                    eventParams = new Bundle();
                    analytics.logEvent("play_button", eventParams);
                    repeatButton.setVisibility(View.VISIBLE);

                    currentRingtone.setSelected(true);
                    titleText.setText(currentRingtone.getTitle());
                    startPlayback();
                    if (currentRingtone.isRepeating()) {
                        repeatButton.setBackgroundResource(R.drawable.ic_repeat_black_24dp);
                    } else {
                        repeatButton.setBackgroundResource(R.drawable.ic_repeat_one_black_24dp);
                    }

                    // In playlist mode the repeat button is hidden again, and the menu icon offers
                    // to stop the playlist.
                    if (playlistMode) {
                        repeatButton.setVisibility(View.GONE);
                        playlistMenuItem.setIcon(R.drawable.ic_playlist_stop_black_32dp);
                    } else {
                        playlistMenuItem.setIcon(R.drawable.ic_playlist_play_black_32dp);
                    }

                }
                // Clears the repeat flag on every item, the tapped one included. It also deselects
                // and resets the duration of all others, so at most the tapped item stays
                // highlighted.
                for (int i = 0; i < ringtones.size(); i++) {
                    ringtones.get(i).setRepeating(false);
                    if (i != position) {
                        ringtones.get(i).setSelected(false);
                        ringtones.get(i).setDuration(0);
                    }
                }
                // Redraws every item so the selection and duration changes show.
                ringtoneAdapter.notifyDataSetChanged();

            } else if (v.getId() == R.id.containerOption) {

                eventParams = new Bundle();
                analytics.logEvent("option_button", eventParams);

                // The option dialog offers share, set as ringtone, set as notification and set as
                // alarm for the tapped item, without making it current.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_ringtone);
                Button exitDialog = (Button) dialog.findViewById(R.id.bExit);
                Button shareDialog = (Button) dialog.findViewById(R.id.bShare);
                TextView titleDialog = (TextView) dialog.findViewById(R.id.tvDialogTitle);
                ImageButton ringtoneBtn = (ImageButton) dialog.findViewById(R.id.ibRingtone);
                ImageButton notificationBtn = (ImageButton) dialog.findViewById(R.id.ibNotification);
                ImageButton alarmBtn = (ImageButton) dialog.findViewById(R.id.ibAlarm);
                ImageView ringtoneImage = (ImageView) dialog.findViewById(R.id.ivRingtone);

                titleDialog.setText(clickedRingtone.getTitle());

                // With no image path, the default background is shown; otherwise the image named
                // by the path is loaded from the app's assets under images/.
                if (clickedRingtone.getPath() == null || clickedRingtone.getPath().equals("")) {
                    Glide.with(this).load(R.drawable.default_bg).asBitmap().centerCrop().into(ringtoneImage);
                } else {
                    Glide.with(this).load("file:///android_asset/images/" + clickedRingtone.getPath()).asBitmap().placeholder(R.drawable.default_bg).centerCrop().into(ringtoneImage);
                }

                exitDialog.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        eventParams = new Bundle();
                        analytics.logEvent("exit_dialog_button", eventParams);
                        dialog.dismiss();
                    }
                });

                shareDialog.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        eventParams = new Bundle();
                        analytics.logEvent("option_share_button", eventParams);

                        // Sharing copies the raw track to a fixed folder on external storage and
                        // sends it through a chooser, but only once storage permission is already
                        // granted.
                        if (requestStoragePermission()) {
                            InputStream inputStream = null;
                            FileOutputStream fileOutputStream = null;
                            try {
                                inputStream = getResources().openRawResource(getResources().getIdentifier("raw/" + clickedRingtone.getFileName(), null, getPackageName()));
                                File root = Environment.getExternalStorageDirectory();
                                // The folder path is fixed, so every shared track goes to the same
                                // directory.
                                final File shareFolder = new File(root.getAbsolutePath() + "/com.example.ringtones/audio/");
                                shareFolder.mkdirs();
                                // The share copy adds ".mp3" to the file name. FileOutputStream
                                // truncates an existing file, so each share writes the file again.
                                final File tmpFile = new File(shareFolder, clickedRingtone.getFileName() + ".mp3");

                                fileOutputStream = new FileOutputStream(tmpFile);
                                byte data[] = new byte[1024];
                                int count;
                                // Copies in 1 KB chunks until read returns -1.
                                while ((count = inputStream.read(data)) != -1) {
                                    fileOutputStream.write(data, 0, count);
                                }

                                // A file URI of the copy goes into the share intent as its stream.
                                Uri uri = Uri.fromFile(tmpFile);

                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.setType("audio/*");
                                intent.putExtra(Intent.EXTRA_STREAM, uri);

                                // The chooser lets the user pick any app that accepts audio.
                                startActivity(Intent.createChooser(intent, getString(R.string.share_chooser_title)));

                            } catch (IOException e) {
                                // An IO failure is only logged, and no share intent is started.
                                e.printStackTrace();
                            } finally {
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                        // suppress
                                    }
                                }
                                if (fileOutputStream != null) {
                                    try {
                                        fileOutputStream.close();
                                    } catch (IOException e) {
                                        // suppress
                                    }
                                }
                            }
                        }
                    }
                });

                ringtoneBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        eventParams = new Bundle();
                        analytics.logEvent("option_ringtone_button", eventParams);

                        // Both checks must pass on the same tap; if either has to ask, the sound
                        // is not set and no toast is shown, as when the copy fails.
                        if (requestStoragePermission() && checkWriteSettingsPermission() && setAsDefaultSound(clickedRingtone, true, false, false)) {
                            showToast(getResources().getString(R.string.default_ringtone_set_successfully), null);
                        }
                    }
                });

                notificationBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        eventParams = new Bundle();
                        analytics.logEvent("option_notification_button", eventParams);

                        // The notification flag alone selects the notifications folder, the
                        // IS_NOTIFICATION column and the default notification type.
                        if (requestStoragePermission() && checkWriteSettingsPermission() && setAsDefaultSound(clickedRingtone, false, false, true)) {
                            showToast(getResources().getString(R.string.default_notification_set_successfully), null);
                        }
                    }
                });

                alarmBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        eventParams = new Bundle();
                        analytics.logEvent("option_alarm_button", eventParams);

                        // The alarm flag alone selects the alarms folder, the IS_ALARM column and
                        // the default alarm type.
                        if (requestStoragePermission() && checkWriteSettingsPermission() && setAsDefaultSound(clickedRingtone, false, true, false)) {
                            showToast(getResources().getString(R.string.default_alarm_set_successfully), null);
                        }
                    }
                });


                dialog.setCancelable(true);
                // A transparent window background lets the dialog layout's own shape show without
                // the default frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        }
    }

    @Override
    public void onBackPressed() {

        eventParams = new Bundle();
        analytics.logEvent("back_button", eventParams);

        // In playlist mode, back only leaves playlist mode, as the menu item does. Otherwise it
        // stops playback, opens SplashActivity and finishes this activity.
        if (playlistMode) {
            layoutManager = new RingtoneGridLayoutManager(this, 2, ringtones);
            ringtoneList.setLayoutManager(layoutManager);
            playlistMode = false;
            // The repeat button acts on the current player, so it reappears only if there is both
            // a current track and a player.
            repeatButton.setVisibility(currentRingtone != null && mediaPlayer != null ? View.VISIBLE : View.GONE);
            playlistMenuItem.setIcon(R.drawable.ic_playlist_play_black_32dp);
            showToast(getResources().getString(R.string.not_playlist_ringtone), null);
        } else {
            stopPlayback();
            startActivity(new Intent(MainActivity.this, SplashActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ad SDK is set up before the layout is inflated, and its splash ad is turned off.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();

        setContentView(R.layout.activity_main);

        adManager = new AdManager(this);
        analytics = FirebaseAnalytics.getInstance(this);
        eventParams = new Bundle();
        analytics.logEvent("main_activity", eventParams);

        // Must exist before the scroll position is restored further down.
        playlistPosition = new RingtonePreferences(this);

        otherAppsContainer = (LinearLayout) findViewById(R.id.childContainerOtherApps);
        otherAppsScroll = (ScrollView) findViewById(R.id.containerOtherApps);

        adContainer = (RelativeLayout) findViewById(R.id.containerAds);

        repeatButton = (ImageButton) findViewById(R.id.ibRepeat);
        seekBarContainer = (RelativeLayout) findViewById(R.id.containerSB);
        seekBar = (SeekBar) findViewById(R.id.sbTime);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(R.id.tvTitle);
        ringtoneList = (RecyclerView) findViewById(R.id.rvRingtones);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        // The floating button opens a vote dialog that links to a store page.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                eventParams = new Bundle();
                analytics.logEvent("vote_button", eventParams);


                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_vote);
                TextView voteTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
                Button voteNo = (Button) dialog.findViewById(R.id.bNo);
                Button voteYes = (Button) dialog.findViewById(R.id.bYes);

                voteTitle.setText(String.format(getString(R.string.vote_message), getString(R.string.app_name)));

                voteNo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        eventParams = new Bundle();
                        analytics.logEvent("exit_dialog_button", eventParams);

                        dialog.dismiss();
                    }
                });

                voteYes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {


                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // Opens the store page for a fixed package id; if no activity can handle
                        // it, an error toast is shown instead.
                        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.ringtones"));
                        if (getPackageManager().queryIntentActivities(i, 0).size() > 0) {
                            startActivity(i);
                        } else {
                            showToast(getResources().getString(R.string.error), null);
                        }
                        dialog.dismiss();
                    }
                });

                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();


            }
        });

        // Assumes a current track and a player. The button is shown by the play paths and when
        // leaving playlist mode with both present, and hidden on stop and at the end of a track.
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ringtone's repeat flag is flipped together with the player's looping so the
                // two stay in sync.
                if (currentRingtone.isRepeating()) {
                    eventParams = new Bundle();
                    analytics.logEvent("repeat_stop_button", eventParams);
                    currentRingtone.setRepeating(false);
                    repeatButton.setBackgroundResource(R.drawable.ic_repeat_one_black_24dp);
                    mediaPlayer.setLooping(false);
                    showToast(getResources().getString(R.string.not_repeat_ringtone), null);

                } else {
                    eventParams = new Bundle();
                    analytics.logEvent("repeat_play_button", eventParams);
                    currentRingtone.setRepeating(true);
                    showToast(getResources().getString(R.string.repeat_ringtone), null);
                    repeatButton.setBackgroundResource(R.drawable.ic_repeat_black_24dp);
                    mediaPlayer.setLooping(true);
                }
                ringtoneAdapter.notifyDataSetChanged();
            }
        });

        titleText.setText(getString(R.string.title_app));

        setSupportActionBar(toolbar);

        // The list is rebuilt on every onCreate, so item selection is not carried over from an
        // earlier instance.
        ringtones = loadRingtones(this);
        ringtoneList.setHasFixedSize(false);
        ringtoneAdapter = new RingtoneAdapter(ringtones, this);
        ringtoneList.setAdapter(ringtoneAdapter);
        ringtoneAdapter.setOnRingtoneClickListener(this);

        // playlistMode is static, so a recreated activity gets one column in playlist mode and two
        // otherwise.
        if (playlistMode) {
            layoutManager = new RingtoneGridLayoutManager(this, 1, ringtones);
        } else {
            layoutManager = new RingtoneGridLayoutManager(this, 2, ringtones);
        }

        ringtoneList.setLayoutManager(layoutManager);

        // Restores the list to the last played index, even after the activity is recreated.
        layoutManager.scrollToPosition(playlistPosition.getLastRingtone());

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeks only while playing. Returning false lets the SeekBar still handle the
                // touch itself.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(((SeekBar) v).getProgress());
                }
                return false;
            }
        });

        // Loads a smart banner into the ads container.
        adManager.loadBannerAd(adContainer, "YOUR_BANNER_AD_UNIT_ID", "smart");

        // With a URL configured, promoted apps are fetched once and then reused from the static
        // list; without one, their area is hidden.
        if (!AppConfig.otherAppsUrl.equals("")) {

            if (otherApps == null) {
                fetchOtherApps();

            } else {
                if (otherApps.size() > 0) showOtherAppButtons();
            }
        } else {
            otherAppsScroll.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Other handlers set this item's icon, so they depend on the menu having been created
        // first.
        playlistMenuItem = menu.findItem(R.id.action_playlist);
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases the shared player before the activity goes away; stopPlayback skips it when no
        // ringtone is current, as after a track finished on its own.
        stopPlayback();
        // After stopPlayback the field is either null or still holds a player because no track was
        // current, and that player is released here.
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_playlist:
                // The menu item switches between the two-column grid and one-column playlist mode.
                if (playlistMode) {
                    eventParams = new Bundle();
                    analytics.logEvent("playlist_off", eventParams);
                    layoutManager = new RingtoneGridLayoutManager(this, 2, ringtones);
                    ringtoneList.setLayoutManager(layoutManager);
                    playlistMode = false;
                    // Repeat acts on the current track's player, so it shows only while there is one.
                    repeatButton.setVisibility(currentRingtone != null && mediaPlayer != null ? View.VISIBLE : View.GONE);
                    playlistMenuItem.setIcon(R.drawable.ic_playlist_play_black_32dp);
                    showToast(getResources().getString(R.string.not_playlist_ringtone), null);
                } else {
                    eventParams = new Bundle();
                    analytics.logEvent("playlist_on", eventParams);
                    layoutManager = new RingtoneGridLayoutManager(this, 1, ringtones);
                    ringtoneList.setLayoutManager(layoutManager);

                    playlistMode = true;
                    // Playlist mode turns off repeat: the icon is reset, the button hidden, and
                    // looping stopped on the current player, so the track can finish and the
                    // playlist can advance.
                    repeatButton.setBackgroundResource(R.drawable.ic_repeat_one_black_24dp);
                    repeatButton.setVisibility(View.GONE);
                    if (mediaPlayer != null && currentRingtone != null) {
                        currentRingtone.setRepeating(false);
                        mediaPlayer.setLooping(false);
                    }
                    playlistMenuItem.setIcon(R.drawable.ic_playlist_stop_black_32dp);
                    showToast(getResources().getString(R.string.playlist_ringtone), null);
                }
                // The case has no break, so it falls through to default; both paths reach the
                // super call.
                ringtoneAdapter.notifyDataSetChanged();

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A notification is posted only while a track is playing when the activity pauses.
        if (currentRingtone != null && mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Tapping the notification brings back this activity through its own intent with
                // CLEAR_TOP and SINGLE_TOP. FLAG_CANCEL_CURRENT replaces any earlier pending
                // intent.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_CANCEL_CURRENT);
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                NotificationCompat.Builder mBuilder =
                        new android.support.v7.app.NotificationCompat.Builder(this)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setTicker(getString(R.string.app_name))
                                .setWhen(0)
                                .setAutoCancel(true)
                                .setContentTitle(getString(R.string.app_name))
                                .setStyle(inboxStyle)
                                .setContentIntent(pendingIntent)
                                .setContentText(playlistMode ? getString(R.string.notification_back_to_playlist) : String.format(getString(R.string.notification_back_to_piste), currentRingtone.getTitle()));

                // The manager is kept so stopPlayback and the completion listener can cancel the
                // same notification later.
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Uses the same id as the cancel calls, so a new notification replaces the old one
                // instead of adding another.
                notificationManager.notify(1320100203, mBuilder.build());

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request code 1 is the one requestStoragePermission uses. Nothing is resumed here, so a
        // blocked action runs only when the user taps it again.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
