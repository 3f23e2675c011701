/*
 * Base for the Robolectric tests. Before each test it resets PrefsStore's singleton. It starts
 * activities from intents the way the system would and runs the main looper so that posted work
 * completes. launch starts the package's launcher activity, and launchMain follows the first
 * activity that the launcher starts.
 */
package com.torneto.firephonescreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** Starts the app as Android does, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    Application app;

    /** PrefsStore keeps the first context it is given: each test begins with a new one. */
    @Before
    public void forgetPrefs() throws Exception {
        // Clears the private static field by reflection, so getInstance builds a new store over
        // this test's application.
        Field instance = PrefsStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        // The class comes from the intent's component, so any explicit intent that an activity
        // started can be replayed here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start, postCreate, resume and visible.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    Activity launch() throws Exception {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The launcher, then the settings screen that it opens. */
    MainActivity launchMain() throws Exception {
        return start(shadowOf(launch()).getNextStartedActivity());
    }

    static void idle() {
        // Runs every main-looper task that is due now, such as posted clicks and dialog callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int label) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text equals the label. If no view has that text, found is
        // empty and get throws.
        found.get(0).performClick();
        idle();
    }
}
