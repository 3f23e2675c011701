/*
 * Tests the launch flow, saving of settings, sharing, the rate prompt, more apps and the banners
 * through the real UI under Robolectric. The dialog ids asserted here are 1 for the rate prompt, 2
 * for the plain welcome or info dialog, and 3 for the info dialog in the consent region. Each test
 * starts with a fresh PrefsStore from AppHarness, so each first launch sees no stored settings.
 */
package com.torneto.firephonescreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher and the settings screen. */
public class AppTest extends AppHarness {

    /** Answers the launcher's question; returns what the launcher then opens. */
    static Intent answer(Activity launcher, int button) {
        // Expects the question to be the latest dialog and expects nothing to have started before
        // the answer.
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(question.isShowing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        question.getButton(button).performClick();
        idle();
        assertTrue(launcher.isFinishing());
        // The launcher must finish after either answer; what it started next is returned.
        return shadowOf(launcher).getNextStartedActivity();
    }

    /**
     * de-rDE gives the locale country DE, which is in the consent list, so the first launch asks.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaTheFirstStartAsksAndInfoLetsTheAnswerBeForgotten() throws Exception {
        assertEquals(".MainActivity", answer(launch(), AlertDialog.BUTTON_NEGATIVE).getComponent().getShortClassName());
        // A second launch finds the stored answer, so the launcher opens MainActivity at once.
        MainActivity main = launchMain(); // the launcher opened it at once

        // In the consent region, Info shows dialog 3, and its negative button sends the user back
        // to the launcher.
        click(main, R.string.info);
        ((AlertDialog) shadowOf(main).getDialogById(3)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(".gdpr.GDPRCheckActivity", restart.getComponent().getShortClassName());
        // The question shows again, which proves the stored answer was set back to unanswered.
        answer(start(restart), AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void elsewhereNothingIsAskedOnlyTheFirstStartWelcomesAndInfoIsPlain() throws Exception {
        // The default test locale is outside the list, so the launcher shows no dialog.
        Activity launcher = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MainActivity main = start(shadowOf(launcher).getNextStartedActivity());
        // Dialog 2 welcomes the user on the very first MainActivity start.
        assertTrue(shadowOf(main).getDialogById(2).isShowing());

        // On the second start no dialog is shown at all.
        main = launchMain();
        assertNull(shadowOf(main).getLastShownDialogId());
        click(main, R.string.info);
        // Outside the consent region, Info shows the plain dialog 2.
        assertEquals(Integer.valueOf(2), shadowOf(main).getLastShownDialogId());
    }

    @Test
    public void settingsAreSavedOnChangeAndShownOnTheNextStart() throws Exception {
        MainActivity main = launchMain();
        // Position 3 is the fourth flame time, which FireService turns into FLAME_SECONDS[3] = 120
        // seconds.
        main.<Spinner>findViewById(R.id.spinner_flame_time).setSelection(3);
        // Each click flips a checkbox from its default: bottom flames go from off to on, and
        // transparent back and sound go from on to off.
        main.findViewById(R.id.checkbox_bottom_flames).performClick();
        main.findViewById(R.id.checkbox_transparent_bck).performClick();
        main.findViewById(R.id.checkbox_sound).performClick();
        // Lets posted listeners run so the values are saved before the next start.
        idle();

        // A new MainActivity reads the same PrefsStore and must show the saved values.
        MainActivity next = launchMain();
        assertEquals(3, next.<Spinner>findViewById(R.id.spinner_flame_time).getSelectedItemPosition());
        assertTrue(next.<CheckBox>findViewById(R.id.checkbox_bottom_flames).isChecked());
        assertFalse(next.<CheckBox>findViewById(R.id.checkbox_transparent_bck).isChecked());
        assertFalse(next.<CheckBox>findViewById(R.id.checkbox_sound).isChecked());
    }

    @Test
    public void shareOffersTheTextAndTheStoreLinkOrToastsWhenItCannot() throws Exception {
        MainActivity main = launchMain();
        click(main, R.string.share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(main.getString(R.string.share_txt)));
        // The shared text includes this app's store URL.
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.torneto.firephonescreen"));

        // With checkActivities on, starting an intent that nothing resolves throws. The second
        // share must therefore fall back to a toast.
        shadowOf(app).checkActivities(true);
        click(main, R.string.share);
        assertEquals(main.getString(R.string.unable_to_share), ShadowToast.getTextOfLatestToast());
    }

    /** Starts a fire from the settings screen; returns the screen of the next start. */
    MainActivity afterAFire() throws Exception {
        // Start finishes this MainActivity. The next start is where a rate prompt may appear.
        click(launchMain(), R.string.start);
        return launchMain();
    }

    /** The rate prompt on the screen, after the last one moved 11 minutes back. */
    AlertDialog ratePromptElevenMinutesLater(MainActivity main) {
        // The rate prompt must be the last dialog shown.
        assertEquals(Integer.valueOf(1), shadowOf(main).getLastShownDialogId());
        PrefsStore prefs = PrefsStore.getInstance(app);
        // Moves the stored time back by 11 * 60 * 1000 = 660000 ms, past the ten-minute gap.
        prefs.setLong("RATE_LAST_TIME", prefs.getLong("RATE_LAST_TIME", 0) - 11 * 60 * 1000);
        return (AlertDialog) shadowOf(main).getDialogById(1);
    }

    @Test
    public void afterAFireTheRatePromptComesEveryTenMinutesUntilRated() throws Exception {
        // A browser, and no store app.
        Uri page = Uri.parse("https://play.google.com/store/apps/details?id=com.torneto.firephonescreen");
        // Registers a handler for the web page only. The market URI then fails, and AdHelper falls
        // back to the browser.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), new ResolveInfo());
        shadowOf(app).checkActivities(true);

        launchMain();
        // The first fire after the first start brings the rate prompt.
        MainActivity main = afterAFire();
        // A second fire within ten minutes brings no prompt.
        assertNull(shadowOf(afterAFire()).getLastShownDialogId());
        // Declining on the earlier prompt, with the time moved back, lets the next fire prompt
        // again.
        ratePromptElevenMinutesLater(main).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        main = afterAFire();
        // Accepting opens the store page, here the web page, because there is no store app.
        ratePromptElevenMinutesLater(main).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(page, shadowOf(main).getNextStartedActivity().getData());
        // Once the app is rated, no more prompts come.
        assertNull(shadowOf(afterAFire()).getLastShownDialogId());
    }

    @Test
    public void moreAppsOpensTheDevelopersList() throws Exception {
        MainActivity main = launchMain();
        click(main, R.string.more_apps);
        // checkActivities is off here, so the market intent is recorded as started without needing
        // a store app. The space in the developer name is encoded as %20.
        assertEquals("market://search?q=pub:Example%20Games", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void bannersShowOnlyAppsNotInstalledAndOpenTheirStorePage() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.torneto.waterphonescreen";
        // Only the second package in PACKAGES is installed, so only banner og_2 should hide.
        shadowOf(app.getPackageManager()).installPackage(installed);

        MainActivity main = launchMain();
        // og_1 pairs with PACKAGES[0], which is not installed, so it stays visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.og_1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.og_2).getVisibility());
        // og_7 pairs with PACKAGES[6], the app under test, which Robolectric counts as installed.
        assertEquals(View.GONE, main.findViewById(R.id.og_7).getVisibility());
        main.findViewById(R.id.og_1).performClick();
        // The click tries the market URI first, and it is recorded as started.
        assertEquals("market://details?id=com.torneto.firewallpaper", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
