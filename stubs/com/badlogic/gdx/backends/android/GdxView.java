// A plain stand-in for the libGDX engine.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.a_2;

/** The engine's host: creates the listener once it has its size, then renders it every 16 ms. */
public class GdxView extends View implements SensorEventListener, Runnable {
	private final a_2 listener;
	private final SensorManager sensors;
	private boolean created;
	private long lastFrame;

	public GdxView(Context context, a_2 listener) {
		super(context);
		this.listener = listener;
		sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Gdx.files = new Gdx.Files(context.getAssets());
		Gdx.audio = new Gdx.Audio(context.getAssets());
		Gdx.graphics = new Gdx.Graphics();
		Gdx.input = new Gdx.Input();
		Gdx.g = new Gdx.GL();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Gdx.graphics.width = w;
		Gdx.graphics.height = h;
		if (!created) {
			created = true;
			listener.a();
			lastFrame = SystemClock.uptimeMillis();
			postDelayed(this, 16);
		}
	}

	/** A frame. */
	@Override
	public void run() {
		long now = SystemClock.uptimeMillis();
		Gdx.graphics.delta = (now - lastFrame) / 1000f;
		lastFrame = now;
		listener.b();
		invalidate();
		postDelayed(this, 16);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Gdx.g.color, PorterDuff.Mode.SRC);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputProcessor processor = Gdx.input.processor;
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (processor == null) {
			return false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Every touch is reported as pointer 0, and secondary pointers are ignored, while the
			// libGDX Android backend reports each pointer under its own index.
			processor.a(x, y, 0, 0);
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			processor.touchDragged(x, y, 0);
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			processor.b(x, y, 0, 0);
		}
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(this);
		sensors.unregisterListener(this);
		Gdx.audio.pool.release();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		Gdx.input.accelX = event.values[0];
		Gdx.input.accelY = event.values[1];
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
