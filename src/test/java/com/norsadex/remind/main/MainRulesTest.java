/*
 * Checks when the app opens its interstitial holding screen. Cycling a plain activity while the
 * process is in front starts nothing; going to the background and back starts PreparingAdActivity;
 * a second return while it waits starts nothing more; and the holding screen then finishes by
 * itself.
 */
package com.norsadex.remind.main;

import android.app.Activity;
import android.content.Intent;

import com.norsadex.remind.ad.admob.PreparingAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * When the interstitial may show: only on a return from outside the app, one at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class MainRulesTest extends MainTestBase {

    /**
     * Takes the next intent the activity started, or null if there is none.
     */
    private Intent nextStart(ActivityController<Activity> controller) {
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void interstitialShowsOnlyOnReturnFromOutsideAndOneAtATime() {
        // The rule reacts to a plain Activity, so the check does not depend on the main screen.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // 2100 ms of looper time lets delayed work posted on resume run before the check.
        idle(2100);
        // Moving between the app's own screens: the app stays in front, no ad.
        controller.pause().stop().restart().start().resume();
        idle(2100);
        assertNull(nextStart(controller));

        // Marking the process as cached before stop, and in front before restart, makes this count
        // as a return from outside the app.
        setForeground(app, false);
        controller.pause().stop();
        setForeground(app, true);
        controller.restart().start().resume();
        idle(2100);
        Intent preparing = nextStart(controller);
        assertEquals(PreparingAdActivity.class.getName(), preparing.getComponent().getClassName());

        // Leaving and coming back while the holding screen waits starts no second one.
        setForeground(app, false);
        controller.pause().stop();
        setForeground(app, true);
        controller.restart().start().resume();
        idle(2100);
        assertNull(nextStart(controller));

        PreparingAdActivity holding = Robolectric.buildActivity(PreparingAdActivity.class, preparing).setup().get();
        // Within 1600 ms of looper time the holding screen finishes itself.
        idle(1600);
        assertTrue(holding.isFinishing());
    }
}
