/*
 * Shows FireParticleScreen in a full-screen overlay window for the time picked by FLAME_TIME, then
 * removes the overlay and stops itself. onCreate copies the saved options into
 * FireParticleScreen's static fields before the screen is constructed. It then adds the GdxView
 * through the WindowManager and posts timeUp. Both timeUp and onDestroy go through removeOverlay,
 * which nulls view, so whichever runs first removes the overlay and the other does nothing. On API
 * 23 and later without the overlay permission, no view is made and view stays null.
 */
package com.torneto.firephonescreen;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.GdxView;

/**
 * Draws FireParticleScreen over the whole screen with the settings that MainActivity saved, for
 * the chosen flame time; then the overlay goes and the service stops.
 */
public class FireService extends Service {

    /** Seconds of each flames_time_array entry. FLAME_TIME is a position in it. */
    static final int[] FLAME_SECONDS = new int[]{15, 30, 60, 120, 300};

    WindowManager windowManager;
    /**
     * Null before setup, when the permission was missing, and after removeOverlay; tests read it
     * to reach the overlay.
     */
    GdxView view;
    /**
     * Handler() binds to the looper of the thread that creates the service, which Android runs on
     * the main thread, so timeUp runs there too.
     */
    Handler handler = new Handler();

    private final Runnable timeUp = new Runnable() {
        public void run() {
            removeOverlay();
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without the permission addView would crash: the screen that grants it opens instead.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            stopSelf();
            return;
        }
        // The same defaults as MainActivity's.
        PrefsStore prefs = PrefsStore.getInstance(this);
        FireParticleScreen.particlesOn = prefs.getBoolean("BOTTOM_FLAMES", false);
        FireParticleScreen.transparentBack = prefs.getBoolean("TRANSPARENT_BCK", true);
        FireParticleScreen.soundEnabled = prefs.getBoolean("fire_sound", true);
        // The stored value is a position from 0 to 4. The default 1 picks 30 seconds.
        int flameTime = prefs.getInt("FLAME_TIME", 1);

        view = new GdxView(this, new FireParticleScreen());
        // From API 26, overlays must use TYPE_APPLICATION_OVERLAY, and TYPE_PHONE is deprecated
        // there.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key input to the window below while the overlay still takes
        // touches. TRANSLUCENT lets a transparent clear show the screen underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(view, params);
        // Example: position 1 gives 30 * 1000 = 30000 ms. The long literal keeps the product in
        // long arithmetic.
        handler.postDelayed(timeUp, FLAME_SECONDS[flameTime] * 1000L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing timeUp first stops it from calling removeOverlay and stopSelf after the service
        // is gone.
        handler.removeCallbacks(timeUp);
        removeOverlay();
    }

    private void removeOverlay() {
        // removeView throws for a view that is not attached, so the view is removed only while
        // non-null and then forgotten.
        if (view != null) {
            windowManager.removeView(view);
            view = null;
        }
    }
}
