/*
 * Settings and launch screen for the fire overlay. onCreate binds a spinner and three checkboxes
 * straight to PrefsStore keys, so each change is saved the moment it is made. onResume decides
 * which single dialog to show: the welcome info on the very first run, or a rate prompt after a
 * fire session that onClick_Start flagged with FIRE_MODE and at most once every ten minutes. A
 * background ShakeThread posts to the main-thread handler every five seconds to shake a random
 * visible flame view while the activity is resumed. onDestroy stops that thread.
 */
package com.torneto.firephonescreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.torneto.firephonescreen.helper.AdHelper;
import com.torneto.firephonescreen.helper.BannerHelper;
import com.torneto.firephonescreen.gdpr.GDPRCheckActivity;

import java.util.Random;

public class MainActivity extends Activity {

    /**
     * Also used to open the store pages from the rate button and the store list click.
     */
    AdHelper rateHelper;
    ShakeThread shakeThread;

    /**
     * Eight view ids; ShakeThread picks one at random, so nextInt returns an index from 0 to 7.
     */
    private final int[] flameViewIds = new int[]{R.id.og_1, R.id.og_2, R.id.og_3, R.id.og_4, R.id.og_5, R.id.og_6, R.id.og_7, R.id.og_8};
    /**
     * These three ids select a case in onCreateDialog and must stay distinct.
     */
    private final int rateDialogId = 1;
    private final int infoDialogId = 2;
    private final int consentInfoDialogId = 3;
    /**
     * The shake loop runs while this is true. onResume sets it before it starts the thread, and
     * onDestroy clears it.
     */
    private volatile boolean running = true;
    /**
     * Set in onResume and cleared in onPause; the runnable posted by ShakeThread reads it on the
     * main thread so no view is shaken while the activity is paused.
     */
    private boolean resumed;

    /**
     * Created with no looper argument, so it is bound to the thread that builds the activity, and
     * the runnables ShakeThread posts run on that same thread, where views may be touched.
     */
    Handler handler = new Handler();

    /**
     * Spinner position persisted under FLAME_TIME, defaulting to the second entry (index 1).
     */
    int flameTime;
    PrefsStore prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        rateHelper = AdHelper.getInstance(this);
        prefs = PrefsStore.getInstance(this);
        flameTime = prefs.getInt("FLAME_TIME", 1);
        Spinner spinner = findViewById(R.id.spinner_flame_time);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.flames_time_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);
        // The stored position is applied before the listener is attached; any later selection
        // writes the new position back to FLAME_TIME at once.
        spinner.setSelection(flameTime);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                flameTime = position;
                prefs.setInt("FLAME_TIME", flameTime);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        CheckBox cbFlamesBottom = findViewById(R.id.checkbox_bottom_flames);
        // Each checkbox gets its stored value before its listener is attached, so setting the
        // initial state does not write it back. The defaults are false for BOTTOM_FLAMES and true
        // for TRANSPARENT_BCK and fire_sound.
        cbFlamesBottom.setChecked(prefs.getBoolean("BOTTOM_FLAMES", false));
        cbFlamesBottom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setBoolean("BOTTOM_FLAMES", isChecked);
            }
        });

        CheckBox cbTransBck = findViewById(R.id.checkbox_transparent_bck);
        cbTransBck.setChecked(prefs.getBoolean("TRANSPARENT_BCK", true));
        cbTransBck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setBoolean("TRANSPARENT_BCK", isChecked);
            }
        });

        CheckBox cbSound = findViewById(R.id.checkbox_sound);
        cbSound.setChecked(prefs.getBoolean("fire_sound", true));
        cbSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setBoolean("fire_sound", isChecked);
            }
        });

        BannerHelper.setupBanners(this, flameViewIds);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        BannerHelper.refreshBanners(MainActivity.this);

        // Only one dialog per resume: the first-run branch wins, and the rate check is reached
        // only after fire_first_time has been cleared.
        if (prefs.getBoolean("fire_first_time", true)) {
            prefs.setBoolean("fire_first_time", false);
            showDialog(infoDialogId); // first info dialog
        } else if (prefs.getBoolean("FIRE_MODE", false)) {
            prefs.setBoolean("FIRE_MODE", false);
            // The window is 1000 * 60 * 10 = 600000 ms, ten minutes. With RATE_LAST_TIME missing
            // it reads as 0, so the first check passes. Once RATE is true the prompt never shows
            // again.
            if (!prefs.getBoolean("RATE", false) && System.currentTimeMillis() - prefs.getLong("RATE_LAST_TIME", 0) > 1000 * 60 * 10) {
                // The time is stored before the dialog is shown, so choosing later still waits
                // another ten minutes.
                prefs.setLong("RATE_LAST_TIME", System.currentTimeMillis());
                showDialog(rateDialogId);
            }
        }

        if (Build.VERSION.SDK_INT >= 14) {
            // The null check keeps one thread per activity instance; pausing does not stop it, and
            // a later resume does not start a second one.
            if (shakeThread == null) {
                running = true;
                shakeThread = new ShakeThread();
                shakeThread.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= 14) {
            // Cleared before the interrupt so that, when the interrupt breaks the sleep and the
            // exception is swallowed, the loop condition is already false and the thread ends.
            running = false;
            if (shakeThread != null) {
                shakeThread.interrupt();
                shakeThread = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Called through showDialog; Activity caches each dialog by id, so each case is built once
        // and then reused.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View contentView;
        switch (id) {
            case rateDialogId: // rate dialog
                contentView = LayoutInflater.from(this).inflate(R.layout.rate_layout, null);
                builder.setTitle(R.string.app_name);
                builder.setIcon(R.mipmap.ic_launcher_round);
                builder.setView(contentView);
                builder.setPositiveButton(R.string.rate_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Setting RATE stops onResume from ever prompting again.
                        prefs.setBoolean("RATE", true);
                        rateHelper.openStorePage(MainActivity.this, BannerHelper.getStoreUri(6), BannerHelper.getStoreUrl(6));
                    }
                });
                // A null listener just dismisses the dialog; RATE stays false, so the prompt can
                // return after the ten-minute window.
                builder.setNegativeButton(R.string.rate_later, null);
                return builder.create();

            case infoDialogId: // info dialog
                // Not cancelable, so only the OK button closes it.
                builder.setMessage(R.string.info_msg).setTitle(R.string.welcome).setIcon(R.mipmap.ic_launcher_round).setCancelable(false).
                        setPositiveButton(R.string.ok, null);
                return builder.create();

            case consentInfoDialogId: // info dialog
                builder.setMessage(R.string.info_msg).setTitle(R.string.welcome).setIcon(R.mipmap.ic_launcher_round).setCancelable(false).
                        setPositiveButton(R.string.ok, null).setNegativeButton(R.string.advertisements_consent, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        GDPRCheckActivity.resetConsent(MainActivity.this);
                        Intent mStartActivity = getBaseContext().getPackageManager()
                                .getLaunchIntentForPackage(getBaseContext().getPackageName());
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                        startActivity(mStartActivity);
                    }
                });
                return builder.create();
        }
        // Any id other than the three above gets no dialog.
        return null;
    }

    public void onClick_store_list(View view) {
        rateHelper.openStoreList(MainActivity.this, "Example Games");
    }

    public void onClick_Share(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            // Shared text is a newline, share_txt, a newline, then the store link built from
            // getPackageName() followed by two newlines.
            String text = "\n" + getResources().getString(R.string.share_txt) + "\n";
            text = text + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
            intent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(intent, "Share with:"));
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, R.string.unable_to_share, Toast.LENGTH_SHORT).show();
        }
    }

    public void onClick_Start(View view) {
        // Flags the session so that the next onResume of this activity may offer the rate dialog.
        prefs.setBoolean("FIRE_MODE", true);
        startService(new Intent(this, FireService.class));
        finish();
    }

    public void onClick_Info(View view) {
        // The consent variant adds the button that resets consent; otherwise the plain welcome
        // dialog is shown.
        if (GDPRCheckActivity.isConsentRequired(this)) {
            showDialog(consentInfoDialogId);
        } else {
            showDialog(infoDialogId);
        }
    }


    public class ShakeThread extends Thread {
        @Override
        public void run() {
            // Each pass sleeps five seconds and then posts one shake; an interrupt or any other
            // exception is swallowed and the loop re-checks running.
            while (running) {

                try {
                    Thread.sleep(5000);
                    handler.post(new Runnable() {
                        public void run() {
                            if (resumed) {
                                int pos = new Random().nextInt(flameViewIds.length);
                                View v = findViewById(flameViewIds[pos]);
                                // Skips ids that are missing from the layout or whose view is not
                                // visible, so some five-second ticks shake nothing.
                                if (v != null && v.getVisibility() == View.VISIBLE) {
                                    Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.top_apps_shake);
                                    v.startAnimation(anim);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                }

            }
        }
    }
}
