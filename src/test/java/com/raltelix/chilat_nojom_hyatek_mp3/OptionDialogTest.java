/*
 * Robolectric tests of the options dialog that opens from a list item's option area. A fake media
 * content provider, registered under the "media" authority, records every row the app inserts. The
 * tests check the dialog's title and image, sharing a copy of the sound, and setting it as
 * ringtone, notification or alarm. They also cover missing external storage, a copy that cannot be
 * written, and missing permissions. Each test registers the provider first and then starts
 * MainActivity.
 */
package com.raltelix.chilat_nojom_hyatek_mp3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionDialogTest {

    /** The device's media provider, in memory: it keeps what the app registers. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so tests can read it directly; onCreate clears it, so each test starts with no
         * rows.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { rows.clear(); return true; }
        @Override public String getType(Uri uri) { return "audio/mpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Ids count from 1 in insert order, so the first insert returns the uri with /1
            // appended; assertSound relies on this.
            return ContentUris.withAppendedId(uri, rows.size());
        }
        @Override public int delete(Uri uri, String selection, String[] args) {
            int before = rows.size();
            // Removes the rows whose DATA path equals args[0] and returns how many were removed;
            // the selection text is ignored.
            rows.removeIf(row -> row.getAsString(MediaStore.MediaColumns.DATA).equals(args[0]));
            return before - rows.size();
        }
        /**
         * Queries and updates do nothing here, so only inserts and deletes change the recorded
         * rows.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private MainActivity main;
    private Dialog dialog;

    @Before
    public void start() {
        // Registered before MainActivity starts, so the app's resolver reaches this fake for the
        // media authority.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        main = Ui.startMain().get();
    }

    @Test
    public void optionsShowTitleAndImageThenExitCloses() throws Exception {
        openOptions(0);
        assertEquals("Morning Bell", ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        // The centre pixel is polled until the image shows the expected colour.
        assertTrue(Ui.waitFor(() -> imageColor() == Color.parseColor("#FB8C00")));
        dialog.findViewById(R.id.bExit).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRingtoneWithoutImageShowsTheDefaultImage() throws Exception {
        openOptions(2);
        // Item 2 has no image of its own, so the dialog must show the default image's colour.
        assertTrue(Ui.waitFor(() -> imageColor() == Color.parseColor("#7E57C2")));
    }

    @Test
    public void shareCopiesTheSoundAndOpensTheChooser() throws Exception {
        grantStorage();
        openOptions(0);
        dialog.findViewById(R.id.bShare).performClick();
        // The shared copy sits under the external storage root, in a folder named after the
        // package with /audio, and keeps the raw resource's file name.
        File copy = new File(Environment.getExternalStorageDirectory(), "com.example.ringtones/audio/tone_bell.mp3");
        // Byte-for-byte equality with the raw resource shows the copy is complete.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw/tone_bell.mp3")), Files.readAllBytes(copy.toPath()));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareWithoutStoragePermissionAsksAndWritesNothing() {
        openOptions(0);
        dialog.findViewById(R.id.bShare).performClick();
        // Without the storage grant, the app only asks for WRITE_EXTERNAL_STORAGE: no folder is
        // created.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "com.example.ringtones").exists());
        shadowOf(main).getNextStartedActivity(); // the permission request
        // Nothing is started after the permission request, so no chooser opened.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void eachButtonSetsOnlyItsOwnSystemSound() {
        grantStorage();
        // Mounted storage sends the copies to external storage;
        // withoutExternalStorageTheCopyGoesToTheCache leaves this state unset.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openOptions(0);

        // The three buttons are tapped on the same dialog. assertSound checks the newest row, and
        // the null checks show that earlier taps left the other sound types unset.
        dialog.findViewById(R.id.ibRingtone).performClick();
        assertEquals("Set as ringtone", Ui.lastToast());
        assertSound(RingtoneManager.TYPE_RINGTONE, MediaStore.Audio.Media.IS_RINGTONE, "_ringtones");
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_NOTIFICATION));
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_ALARM));

        dialog.findViewById(R.id.ibNotification).performClick();
        assertEquals("Set as notification sound", Ui.lastToast());
        assertSound(RingtoneManager.TYPE_NOTIFICATION, MediaStore.Audio.Media.IS_NOTIFICATION, "_notifications");
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_ALARM));

        dialog.findViewById(R.id.ibAlarm).performClick();
        assertEquals("Set as alarm sound", Ui.lastToast());
        assertSound(RingtoneManager.TYPE_ALARM, MediaStore.Audio.Media.IS_ALARM, "_alarms");
    }

    @Test
    public void withoutExternalStorageTheCopyGoesToTheCache() {
        grantStorage();
        openOptions(0);
        // With storage not marked mounted, the copy goes to the cache dir under the raw name with
        // no extension.
        dialog.findViewById(R.id.ibRingtone).performClick();
        ContentValues row = MediaProvider.rows.get(0);
        assertEquals(new File(main.getCacheDir(), "tone_bell").getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(new File(main.getCacheDir(), "tone_bell").length() > 0);
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE) != null);
    }

    @Test
    public void aCopyThatCannotBeWrittenSetsNothingAndShowsNoSuccess() throws Exception {
        grantStorage();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A plain file is placed where the ringtone folder would go, so the folder cannot be
        // created and the copy fails.
        File folder = new File(Environment.getExternalStorageDirectory(), main.getPackageName() + "_ringtones");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        openOptions(0);
        dialog.findViewById(R.id.ibRingtone).performClick();
        // The failure must stop before the insert, the default-sound change and the success toast.
        assertTrue(MediaProvider.rows.isEmpty());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void withoutPermissionsNothingIsSet() {
        openOptions(0);
        dialog.findViewById(R.id.ibRingtone).performClick();
        // The first tap, made without storage permission, only requests it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        grantStorage();
        AppOpsManager appOps = (AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE);
        // Storage is now granted but WRITE_SETTINGS is denied through app ops, so the app shows a
        // dialog that sends the user to settings.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ERRORED);
        dialog.findViewById(R.id.ibAlarm).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is the last_permission string formatted with the app name.
        assertEquals(String.format(main.getString(R.string.last_permission), "Chilat Nojom Hyatek"),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        // The positive button opens the manage-write-settings screen for this package only.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());

        // Neither tap inserted a row, set a default sound or showed a toast.
        assertTrue(MediaProvider.rows.isEmpty());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_ALARM));
        assertNull(ShadowToast.getLatestToast());
    }

    private void openOptions(int position) {
        // The looper is idled after the click so the dialog is showing before it is fetched.
        Ui.item(main, position, R.id.containerOption).performClick();
        Ui.idle();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    private int imageColor() {
        ImageView image = (ImageView) dialog.findViewById(R.id.ivRingtone);
        // Returns 0 until a bitmap drawable is set, which keeps waitFor polling because neither
        // expected colour is 0.
        if (!(image.getDrawable() instanceof BitmapDrawable)) return 0;
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Samples the centre pixel, for example (50, 50) in a 100 by 100 bitmap.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private void assertSound(int type, String flag, String folderSuffix) {
        // The newest row is the one the latest tap inserted.
        ContentValues row = MediaProvider.rows.get(MediaProvider.rows.size() - 1);
        assertEquals(Boolean.TRUE, row.getAsBoolean(flag));
        // The DATA path is the storage root, then the package name plus suffix, then tone_bell;
        // for example, ringtones end in com.example.ringtones_ringtones/tone_bell.
        assertTrue(row.getAsString(MediaStore.MediaColumns.DATA).endsWith(main.getPackageName() + folderSuffix + "/tone_bell"));
        Uri base = MediaStore.Audio.Media.getContentUriForPath(row.getAsString(MediaStore.MediaColumns.DATA));
        // The default uri must be the content uri for that path plus the row's id, which
        // MediaProvider sets to the row count at insert time.
        assertEquals(ContentUris.withAppendedId(base, MediaProvider.rows.size()), RingtoneManager.getActualDefaultRingtoneUri(main, type));
    }

    private static void grantStorage() {
        // Granted on the application, so checks made by MainActivity see the permission.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
