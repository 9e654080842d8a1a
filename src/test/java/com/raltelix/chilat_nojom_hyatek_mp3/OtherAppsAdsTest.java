/*
 * Robolectric tests of MainActivity's vote dialog, of the other-apps area built from the JSON list
 * at AppConfig.otherAppsUrl, of promotions shown on list clicks, of the banner and interstitial
 * ads, and of analytics events. Store links are checked by their https store-page URL. Until
 * addStore registers an activity for such links, opening one only shows an error toast.
 * MainActivity.otherApps is static, so a second activity reuses the fetched list.
 */
package com.raltelix.chilat_nojom_hyatek_mp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.raltelix.chilat_nojom_hyatek_mp3.application.Analytics;
import com.raltelix.chilat_nojom_hyatek_mp3.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsAdsTest {

    /**
     * Prefix of every store-page link; the app's package id is appended to it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    private MainActivity main;

    @Test
    public void voteYesOpensTheStorePageOrToastsTheErrorAndNoCloses() {
        main = Ui.startMain().get();
        Dialog vote = openVote();
        assertEquals("Do you like Chilat Nojom Hyatek? Rate it in the store.",
                ((TextView) vote.findViewById(R.id.tvDialogTitle)).getText().toString());
        vote.findViewById(R.id.bYes).performClick();
        // No activity handles the https link yet, so the app shows a toast instead, and the dialog
        // still closes.
        assertEquals("No app can open this link", Ui.lastToast());
        assertFalse(vote.isShowing());

        addStore();
        openVote().findViewById(R.id.bYes).performClick();
        // Once a store activity exists, Yes opens the store page for the app's own package id.
        assertEquals(STORE + "com.example.ringtones", shadowOf(main).getNextStartedActivity().getDataString());

        vote = openVote();
        vote.findViewById(R.id.bNo).performClick();
        assertFalse(vote.isShowing());
    }

    @Test
    public void otherAppsAreFetchedOnceAndBannerEntriesGetStoreButtons() throws Exception {
        main = Ui.startMain().get();
        ViewGroup buttons = (ViewGroup) main.findViewById(R.id.childContainerOtherApps);
        assertTrue(Ui.waitFor(() -> buttons.getChildCount() > 0));
        assertEquals(2, buttons.getChildCount()); // the second entry is not flagged use_in_banner
        assertEquals(View.VISIBLE, main.findViewById(R.id.containerOtherApps).getVisibility());
        ImageView quiz = (ImageView) buttons.getChildAt(0);
        // The icon is polled until it is no longer the placeholder, which means the image has
        // loaded.
        assertTrue(Ui.waitFor(() -> Ui.resourceOf(quiz.getDrawable()) != R.drawable.no_image_available_thumbnail));

        quiz.performClick();
        // Before addStore, a banner tap can only show the toast.
        assertEquals("No app can open this link", Ui.lastToast());
        addStore();
        buttons.getChildAt(1).performClick();
        assertEquals(STORE + "com.example.prayer", shadowOf(main).getNextStartedActivity().getDataString());

        // A second activity, checked without waiting, already has two buttons, because the list is
        // kept in MainActivity.otherApps and is not fetched again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, ((ViewGroup) again.findViewById(R.id.childContainerOtherApps)).getChildCount());
    }

    @Test
    public void anEmptyUrlHidesTheAreaAndAFailedFetchOnlyLogs() throws Exception {
        // An empty URL turns the feature off, so the area is hidden.
        AppConfig.otherAppsUrl = "";
        main = Ui.startMain().get();
        assertEquals(View.GONE, main.findViewById(R.id.containerOtherApps).getVisibility());

        // A missing file makes the request fail. The test waits for the Volley log line, then
        // checks that nothing was stored and the area stays hidden.
        AppConfig.otherAppsUrl = "http://localhost:8765/missing.json";
        main = Ui.startMain().get();
        assertTrue(Ui.waitFor(() -> !ShadowLog.getLogsForTag("Volley").isEmpty()));
        assertNull(MainActivity.otherApps);
        assertEquals(View.GONE, main.findViewById(R.id.containerOtherApps).getVisibility());
    }

    @Test
    public void theThirdClickPromotesTheFirstNotInstalledAppInAPopup() throws Exception {
        main = startWithOtherApps();
        addStore();
        // Three taps reach AppConfig.interstitialInterval (3), and the third tap shows the
        // promotion.
        clickList(3);
        Dialog promotion = ShadowDialog.getLatestDialog();
        // The first entry that is not installed is the quiz app, so its texts fill the popup.
        assertEquals("Daily Quiz", ((TextView) promotion.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Test what you know, one question a day.",
                ((TextView) promotion.findViewById(R.id.tvDescription)).getText().toString());
        ImageView logo = (ImageView) promotion.findViewById(R.id.ivLogo);
        assertTrue(Ui.waitFor(() -> Ui.resourceOf(logo.getDrawable()) != R.drawable.no_image_available));
        promotion.findViewById(R.id.btnYes).performClick();
        assertEquals(STORE + "com.example.quiz", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(promotion.isShowing());
    }

    @Test
    public void anInstalledAppIsSkippedAndOneWithoutPopupOpensTheStoreDirectly() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.quiz";
        // Marking the quiz app as installed makes the promotion skip it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        main = startWithOtherApps();
        addStore();
        // Clicks 1 and 2 start nothing.
        clickList(2);
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog before = ShadowDialog.getLatestDialog();
        // The third click promotes the next entry that is not installed, the radio app. It has no
        // popup, so its store page opens and no new dialog appears.
        clickList(1);
        assertEquals(STORE + "com.example.radio", shadowOf(main).getNextStartedActivity().getDataString());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theBannerShowsAndInterstitialsAlternateEverySixthClick() {
        AppConfig.otherAppsUrl = "";
        main = Ui.startMain().get();
        ViewGroup ads = (ViewGroup) main.findViewById(R.id.containerAds);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertEquals("Ad", ((TextView) ads.getChildAt(0)).getText().toString());

        // The index is the click number, and index 0 is unused, hence 14 slots for 13 clicks. Each
        // slot holds that network's running count of shown interstitials.
        int[] startApp = new int[14];
        int[] adMob = new int[14];
        for (int click = 1; click <= 13; click++) {
            clickList(1);
            startApp[click] = count("StartApp", "interstitial shown");
            adMob[click] = count("AdMob", "interstitial shown");
        }
        // From these counts, StartApp shows on clicks 1 and 13, and AdMob shows first on click 7,
        // not by 6: each pair of shows is six clicks apart.
        assertEquals(1, startApp[1]);
        assertEquals(0, adMob[6]);
        assertEquals(1, startApp[6]);
        assertEquals(1, adMob[7]);
        assertEquals(1, startApp[12]);
        assertEquals(2, startApp[13]);
        assertEquals(1, adMob[13]);
    }

    @Test
    public void eachActionLogsItsEventAndTheTrackerIsBuiltOnce() {
        main = Ui.startMain().get();
        // The actions run in the same order as the expected event list below.
        Ui.item(main, 0, R.id.ibPlayer).performClick();
        main.findViewById(R.id.ibRepeat).performClick();
        main.findViewById(R.id.ibRepeat).performClick();
        Ui.item(main, 0, R.id.ibPlayer).performClick();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_playlist, 0);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_playlist, 0);
        Ui.item(main, 0, R.id.containerOption).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.bShare, R.id.ibRingtone, R.id.ibNotification, R.id.ibAlarm, R.id.bExit}) {
            options.findViewById(id).performClick();
        }
        // Voting No logs vote_button and then exit_dialog_button.
        openVote().findViewById(R.id.bNo).performClick();
        main.onBackPressed();

        List<String> events = new ArrayList<>();
        // Events are read, in order, from the FirebaseAnalytics log tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) events.add(item.msg);
        // main_activity comes first because it is logged when the activity starts.
        assertEquals(Arrays.asList("main_activity", "play_button", "repeat_play_button", "repeat_stop_button",
                "stop_button", "playlist_on", "playlist_off", "option_button", "option_share_button",
                "option_ringtone_button", "option_notification_button", "option_alarm_button",
                "exit_dialog_button", "vote_button", "exit_dialog_button", "back_button"), events);

        // Two calls return the same tracker, and the single GoogleAnalytics log line shows it was
        // built once.
        assertSame(Analytics.getInstance().getTracker(Analytics.Target.APP),
                Analytics.getInstance().getTracker(Analytics.Target.APP));
        assertEquals(1, ShadowLog.getLogsForTag("GoogleAnalytics").size());
    }

    private MainActivity startWithOtherApps() throws Exception {
        MainActivity activity = Ui.startMain().get();
        // Waits until the static list is filled, so promotions have entries to choose from.
        assertTrue(Ui.waitFor(() -> MainActivity.otherApps != null));
        return activity;
    }

    /** Taps the play button of an item that many times (play, stop, play...). */
    private void clickList(int times) {
        for (int i = 0; i < times; i++) {
            // Always item 2, so the taps alternate between play and stop on one ringtone while
            // each one still counts as a click.
            Ui.item(main, 2, R.id.ibPlayer).performClick();
            Ui.idle();
        }
    }

    private Dialog openVote() {
        // The floating action button opens the vote dialog.
        main.findViewById(R.id.fab).performClick();
        Dialog vote = ShadowDialog.getLatestDialog();
        assertTrue(vote.isShowing());
        return vote;
    }

    /** A store app that opens https links. */
    private void addStore() {
        ShadowPackageManager pm = shadowOf(main.getPackageManager());
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Store");
        pm.addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Only ACTION_VIEW links with the https scheme resolve to this activity.
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(store, filter);
    }

    private static int count(String tag, String message) {
        int n = 0;
        // Matches by message prefix, so lines with extra detail after the prefix still count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.startsWith(message)) n++;
        return n;
    }
}
