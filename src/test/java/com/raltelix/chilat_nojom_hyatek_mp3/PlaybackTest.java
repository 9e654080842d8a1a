/*
 * Robolectric tests of playback in MainActivity. A tap on a row's play button starts a MediaPlayer
 * and shows the title with a seconds countdown, the seek bar and the repeat button; a second tap
 * stops it. Main-looper time is advanced to drive the countdown and track completion. The tests
 * also cover switching tracks, looping, seeking, playlist mode, the notification posted while the
 * activity is paused, and the back key.
 */
package com.raltelix.chilat_nojom_hyatek_mp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * The id under which the activity posts its playback notification; the tests look it up by
     * this value.
     */
    private static final int NOTIFICATION_ID = 1320100203;

    /**
     * Kept so tests can pause and resume the activity, which posts the notification while it is
     * paused.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() {
        controller = Ui.startMain();
        main = controller.get();
    }

    @Test
    public void playShowsTitleCountdownAndSeekBarThenSecondTapStops() {
        tapPlay(0);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(main.mediaPlayer).getState());
        // The seek bar's max is 2000 for item 0.
        assertEquals(2000, ((SeekBar) main.findViewById(R.id.sbTime)).getMax());
        assertEquals("Morning Bell", title());
        assertEquals(View.VISIBLE, main.findViewById(R.id.containerSB).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ibRepeat).getVisibility());
        assertEquals(R.drawable.ic_stop, playIcon(0));
        advance(300);
        // After 300 of 2000 ms, 1700 ms remain, and the title shows them as 1s.
        assertEquals("(1s) Morning Bell", title());

        tapPlay(0);
        // Stopping releases the player, so the field becomes null rather than paused.
        assertNull(main.mediaPlayer);
        assertEquals("Ringtones", title());
        assertEquals(View.GONE, main.findViewById(R.id.containerSB).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ibRepeat).getVisibility());
        assertEquals(R.drawable.ic_play, playIcon(0));
    }

    @Test
    public void tappingAnotherItemSwitchesToIt() {
        tapPlay(0);
        tapPlay(1);
        assertTrue(main.mediaPlayer.isPlaying());
        assertEquals("Ringtone 2", title());
        assertEquals(R.drawable.ic_play, playIcon(0));
        assertEquals(R.drawable.ic_stop, playIcon(1));
    }

    @Test
    public void completionResetsTheScreenAndCancelsTheNotification() {
        tapPlay(0);
        // Pausing posts the notification; the test resumes before advancing so completion runs in
        // the foreground.
        controller.pause();
        assertNotNull(notifications().getNotification(NOTIFICATION_ID));
        controller.resume();
        // 2100 ms passes the 2000 ms end of the track, so completion runs.
        advance(2100);
        assertEquals("Ringtones", title());
        assertEquals(View.GONE, main.findViewById(R.id.containerSB).getVisibility());
        assertEquals(0, ((SeekBar) main.findViewById(R.id.sbTime)).getProgress());
        assertEquals(R.drawable.ic_play, playIcon(0));
        assertNull(notifications().getNotification(NOTIFICATION_ID));
    }

    @Test
    public void repeatTogglesLooping() {
        tapPlay(0);
        ImageButton repeat = (ImageButton) main.findViewById(R.id.ibRepeat);
        // The background drawable shows the state: repeat-one while the player is not looping.
        assertEquals(R.drawable.ic_repeat_one_black_24dp, Ui.resourceOf(repeat.getBackground()));
        repeat.performClick();
        assertTrue(main.mediaPlayer.isLooping());
        assertEquals(R.drawable.ic_repeat_black_24dp, Ui.resourceOf(repeat.getBackground()));
        assertEquals("Repeat on", Ui.lastToast());
        repeat.performClick();
        assertFalse(main.mediaPlayer.isLooping());
        assertEquals(R.drawable.ic_repeat_one_black_24dp, Ui.resourceOf(repeat.getBackground()));
        assertEquals("Repeat off", Ui.lastToast());
    }

    @Test
    public void touchingTheSeekBarWhilePlayingSeeksThere() {
        tapPlay(0);
        SeekBar seekBar = (SeekBar) main.findViewById(R.id.sbTime);
        // Progress is set first, and the touch-down then makes the app seek the player there.
        seekBar.setProgress(1500);
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Ui.idle();
        assertEquals(1500, main.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void playlistModePlaysOnUntilTheLastAndBackLeavesIt() {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.action_playlist, 0);
        // Playlist mode switches the grid to one column and hides repeat.
        assertEquals(1, spanCount());
        assertEquals(View.GONE, main.findViewById(R.id.ibRepeat).getVisibility());
        assertEquals(R.drawable.ic_playlist_stop_black_32dp,
                Ui.resourceOf(menu.findItem(R.id.action_playlist).getIcon()));
        assertEquals("Playlist mode on", Ui.lastToast());

        tapPlay(1);
        controller.pause();
        // In playlist mode, the notification text is the back-to-playlist string instead of the
        // track title.
        assertEquals(main.getString(R.string.notification_back_to_playlist),
                notifications().getNotification(NOTIFICATION_ID).extras.getString(Notification.EXTRA_TEXT));
        controller.resume();
        // The first advance ends item 1 and starts item 2; the second advance ends item 2, the
        // last one, so playback stops.
        advance(2100);
        assertEquals("Evening Chime", title());
        assertEquals(R.drawable.ic_stop, playIcon(2));
        assertTrue(main.mediaPlayer.isPlaying());
        advance(2100);
        assertEquals("Ringtones", title());
        assertFalse(main.mediaPlayer.isPlaying());
        assertNull(notifications().getNotification(NOTIFICATION_ID));

        // In playlist mode, back only leaves the mode: the activity stays open and the grid
        // returns to two columns.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, spanCount());
        assertEquals(View.GONE, main.findViewById(R.id.ibRepeat).getVisibility());
        assertEquals("Playlist mode off", Ui.lastToast());
    }

    @Test
    public void leavingPlaylistModeShowsRepeatOnlyWhileATrackPlays() {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.action_playlist, 0);
        menu.performIdentifierAction(R.id.action_playlist, 0);
        // Toggling the mode on and off with nothing playing leaves repeat hidden.
        assertEquals(View.GONE, main.findViewById(R.id.ibRepeat).getVisibility());

        tapPlay(0);
        menu.performIdentifierAction(R.id.action_playlist, 0);
        menu.performIdentifierAction(R.id.action_playlist, 0);
        // With a track playing, leaving playlist mode shows repeat again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ibRepeat).getVisibility());
    }

    @Test
    public void optionsOfAnotherItemLeaveThePlayingTrackCurrent() {
        tapPlay(0);
        // Opening another item's options leaves item 0 playing and counting down.
        Ui.item(main, 1, R.id.containerOption).performClick();
        advance(300);
        assertEquals("(1s) Morning Bell", title());
        advance(2000);
        assertEquals(R.drawable.ic_play, playIcon(0));
    }

    @Test
    public void notificationWhileInBackgroundBringsTheScreenBack() {
        tapPlay(0);
        controller.pause();
        Notification notification = notifications().getNotification(NOTIFICATION_ID);
        assertEquals("Chilat Nojom Hyatek", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Morning Bell is playing: tap to go back", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's pending intent reopens MainActivity.
        Intent back = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

        controller.resume();
        tapPlay(0);
        // Stopping playback also cancels the notification.
        assertNull(notifications().getNotification(NOTIFICATION_ID));
    }

    @Test
    public void backStopsPlaybackAndReturnsToTheSplash() {
        tapPlay(0);
        // Outside playlist mode, back stops the player, starts the splash and finishes the
        // activity.
        main.onBackPressed();
        assertNull(main.mediaPlayer);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    private void tapPlay(int position) {
        Ui.item(main, position, R.id.ibPlayer).performClick();
        // Idling runs the work the click posted before the test checks anything.
        Ui.idle();
    }

    private int playIcon(int position) {
        return Ui.resourceOf(((ImageButton) Ui.item(main, position, R.id.ibPlayer)).getDrawable());
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.tvTitle)).getText().toString();
    }

    private int spanCount() {
        return ((GridLayoutManager) ((RecyclerView) main.findViewById(R.id.rvRingtones)).getLayoutManager()).getSpanCount();
    }

    private static void advance(long millis) {
        // Moves the main looper's clock forward, running the delayed tasks that fall due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
