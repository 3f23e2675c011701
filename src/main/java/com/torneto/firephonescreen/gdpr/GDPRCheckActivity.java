/*
 * Decides at launch whether to ask the ads-consent question and keeps the answer in PrefsStore
 * under CONSENT. In every case it then moves on to MainActivity and finishes. The question is
 * shown only when the locale's country is in COUNTRIES and the stored value is still 0.
 * resetConsent sets the value back to 0, so the next launch asks again.
 */
package com.torneto.firephonescreen.gdpr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.torneto.firephonescreen.MainActivity;
import com.torneto.firephonescreen.PrefsStore;
import com.torneto.firephonescreen.R;

import java.util.Arrays;
import java.util.List;

/**
 * The launcher. Where ads consent is required and not yet answered, it asks whether ads may be
 * personalised; then it opens MainActivity.
 */
public class GDPRCheckActivity extends Activity {

    /** 0: not answered, 1: personalised ads, 2: non-personalised ads. */
    static final String CONSENT = "GDPR_CONSENT";

    /** The EEA's countries and the UK. */
    private static final List<String> COUNTRIES = Arrays.asList(
            "AT BE BG HR CY CZ DK EE FI FR DE GR HU IE IT LV LT LU MT NL PL PT RO SK SI ES SE IS LI NO GB".split(" "));

    public static boolean isConsentRequired(Context context) {
        // Reads the country of the configuration locale. Example: de-DE gives DE, which is listed,
        // so consent is required.
        return COUNTRIES.contains(context.getResources().getConfiguration().locale.getCountry());
    }

    public static void resetConsent(Context context) {
        PrefsStore.getInstance(context).setInt(CONSENT, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PrefsStore prefs = PrefsStore.getInstance(this);
        // Any stored non-zero answer skips the dialog, so the question comes once per reset.
        if (!isConsentRequired(this) || prefs.getInt(CONSENT, 0) != 0) {
            openMain();
            return;
        }
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Every button other than the positive one, here only the negative one, stores 2.
                prefs.setInt(CONSENT, which == DialogInterface.BUTTON_POSITIVE ? 1 : 2);
                openMain();
            }
        };
        // Not cancelable, so back can't close it without an answer; otherwise the launcher would
        // be left open with nothing started.
        new AlertDialog.Builder(this).setTitle(R.string.advertisements_consent).setMessage(R.string.consent_msg)
                .setCancelable(false).setPositiveButton(R.string.consent_yes, answer)
                .setNegativeButton(R.string.consent_no, answer).show();
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish takes the launcher off the back stack, so back from MainActivity doesn't return
        // to it.
        finish();
    }
}
