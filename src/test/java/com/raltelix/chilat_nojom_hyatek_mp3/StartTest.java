/*
 * Two Robolectric tests of the start path. The first checks the state the app is in after
 * start-up, clicks the splash screen's start button, and follows the intent it fires into
 * MainActivity to check the list. The second checks that the list is a two-column grid and checks
 * each item's title text.
 */
package com.raltelix.chilat_nojom_hyatek_mp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.raltelix.chilat_nojom_hyatek_mp3.application.StarterApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashStartOpensTheListWithTheAppSetUp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StarterApplication);
        assertNotSame(Typeface.DEFAULT, Typeface.SERIF);
        // The GoogleAnalytics stub logs one line per newTracker call, so exactly one tracker was
        // built while the application started.
        assertEquals(1, ShadowLog.getLogsForTag("GoogleAnalytics").size());

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.findViewById(R.id.bStart).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash must finish itself once it has started MainActivity.
        assertTrue(splash.isFinishing());

        // Built with the splash's intent, so MainActivity starts with whatever extras the splash
        // put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Ui.idle();
        assertEquals("Ringtones", ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
        // getChildCount counts laid-out item views, so 3 means every entry was bound after idling.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rvRingtones)).getChildCount());
    }

    @Test
    public void listShowsTheArraysTitlesInTwoColumnsWithTheFallbackTitle() {
        MainActivity main = Ui.startMain().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rvRingtones);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        String[] expected = {"Morning Bell", "Ringtone 2", "Evening Chime"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) Ui.item(main, i, R.id.tvRingtoneTitle)).getText().toString());
        }
    }
}
