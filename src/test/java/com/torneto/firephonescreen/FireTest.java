/*
 * Runs FireService end to end. startFire sets the checkboxes, presses Start, builds the started
 * service and runs 100 ms so the view gets its size and frames begin. The tests then reach the
 * screen through Gdx.input.processor, send touches and accelerometer events, and advance the main
 * looper by fixed amounts of time. Gdx's modules are static and replaced by each new GdxView, so
 * they always belong to the latest service.
 */
package com.torneto.firephonescreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** The fire over the screen, and the rules of FireParticleScreen that it rests on. */
public class FireTest extends AppHarness {

    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    /** Sets the options on the settings screen, presses Start and runs the service (30 s of fire). */
    FireService startFire(boolean bottomFlames, boolean transparent, boolean sound) throws Exception {
        // Grants the overlay permission so onCreate takes the drawing path.
        ShadowSettings.setCanDrawOverlays(true);
        // The accelerometer must exist before the view attaches; otherwise GdxView registers no
        // listener.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);
        MainActivity main = launchMain();
        main.<CheckBox>findViewById(R.id.checkbox_bottom_flames).setChecked(bottomFlames);
        main.<CheckBox>findViewById(R.id.checkbox_transparent_bck).setChecked(transparent);
        main.<CheckBox>findViewById(R.id.checkbox_sound).setChecked(sound);
        click(main, R.string.start);
        // Pressing Start must finish the settings screen.
        assertTrue(main.isFinishing());
        Intent intent = shadowOf(main).getNextStartedService();
        // create runs onCreate, which adds the overlay window.
        FireService service = Robolectric.buildService(FireService.class, intent).create().startCommand(0, 1).get();
        // 100 ms lets the view be sized, the screen be created and a few 16 ms frames run.
        run(100);
        return service;
    }

    static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static FireParticleScreen screen() {
        // The cast fails if any other input processor is set.
        return (FireParticleScreen) Gdx.input.processor;
    }

    static void touch(FireService service, float x, float y) {
        // A lone ACTION_DOWN, which GdxView passes on as a touch-down at (x, y).
        service.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        run(20);
    }

    static void assertLean(ParticleEmitter emitter, float angle) {
        // The two values read from the emitter must be angle - 45 and angle + 45. Example: 270
        // gives 225 and 315.
        assertEquals(angle - 45, emitter.g().d(), 0.01);
        assertEquals(angle + 45, emitter.g().e(), 0.01);
    }

    /**
     * 360 dp at xxhdpi, three pixels per dp, gives a screen 1080 px wide.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void startDrawsTheFireOverTheScreenForTheChosenTime() throws Exception {
        FireService service = startFire(false, true, true);
        View overlay = service.view;
        assertTrue(overlay.isAttachedToWindow());
        // Created at 1080 px wide: the template's ranges doubled.
        assertEquals(500, screen().fireEffect.e().b().e().e(), 0.01);
        // With the transparent back on, each frame is cleared to fully transparent.
        assertEquals(Color.TRANSPARENT, Gdx.g.color);
        touch(service, 100, 200);
        // One touch makes one active fire, and with sound on it starts the sound.
        assertEquals(1, screen().activeFires.size);
        assertTrue(screen().soundPlaying);

        // The flame time was left at its default of 30 s. With 120 ms already run, 30000 ms more
        // passes the timer, so the overlay goes and the service stops.
        run(30000);
        assertFalse(overlay.isAttachedToWindow());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withoutThePermissionItAsksForItInsteadOfDrawing() {
        // Without setCanDrawOverlays, the permission check fails here.
        FireService service = Robolectric.buildService(FireService.class).create().get();
        // onCreate returned before making the view.
        assertNull(service.view);
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals("package:com.torneto.firephonescreen", asked.getDataString());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void firesLeanAwayFromTheAccelerometerAndBurntOutOnesAreReused() throws Exception {
        FireService service = startFire(true, true, true);
        touch(service, 100, 200);
        touch(service, 300, 400);
        assertEquals(2, screen().activeFires.size);
        // Before any accelerometer event (x and y are 0), the low flames' bounds centre on 270.
        assertLean(screen().lowFireEffect.e().b(), 270);

        // Gravity along +y, as in a phone held upright, turns both the low flames and fire 1 to
        // centre on 90.
        float[] upright = new float[] { 0, 9.8f, 0 };
        shadowOf(app.getSystemService(SensorManager.class))
                .sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, upright).build());
        run(20);
        assertLean(screen().lowFireEffect.e().b(), 90);
        assertLean(screen().activeFires.a(1).e().b(), 90);

        // After 1100 ms the fires have burnt out and the sound has stopped.
        run(1100);
        assertFalse(screen().soundPlaying);
        // A new touch reuses a burnt-out fire, so the count stays at 2, and it restarts the sound.
        touch(service, 500, 600);
        assertEquals(2, screen().activeFires.size);
        assertTrue(screen().soundPlaying);
    }

    @Test
    public void withTheOptionsOffNoLowFlamesNoSoundAndABlackBack() throws Exception {
        touch(startFire(false, false, false), 100, 200);
        assertEquals(1, screen().activeFires.size);
        assertFalse(screen().soundPlaying);
        // With bottom flames off, the low flames centre on 90 even with no accelerometer event,
        // unlike the 270 seen when they are on.
        assertLean(screen().lowFireEffect.e().b(), 90);
        // With the transparent back off, frames are cleared to opaque black.
        assertEquals(Color.BLACK, Gdx.g.color);
    }
}
