/*
 * Renders fire particle effects that lean along a smoothed two-axis reading and spawns a new fire
 * wherever the screen is touched or dragged. a() builds the sprite batch and the effect list,
 * loads the two effect templates and scales the main emitter by screenX. After that, b() runs each
 * frame: it turns the two Gdx.input readings into a unit direction and an angle window of plus or
 * minus 45 degrees, hands that window to every effect, draws them, and starts or stops the fire
 * sound by counting effects whose d() is false. The touch callbacks feed spawnFireAt, which reuses
 * or adds entries in activeFires under the same lock b() holds. a() must run before b() or any
 * touch callback, since both use the objects it creates.
 */
package com.torneto.firephonescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

import javax.microedition.khronos.opengles.GL10;

public class FireParticleScreen extends com.badlogic.gdx.a_2 implements InputProcessor {
	/**
	 * Gates both the start of lowFireEffect in a() and its per-frame update and draw in b(); fires
	 * spawned by touch are not affected by it.
	 */
	public static boolean particlesOn = true;
	/**
	 * Read every frame by b(), so a change takes effect on the next frame: true clears with alpha
	 * 0, false with alpha 1.
	 */
	public static boolean transparentBack = true;
	/**
	 * Passed as both arguments to the main emitter's h().a in a(); lowFireEffect is not given this
	 * value.
	 */
	public static int maxParticles = 10000;

	/**
	 * a() only attempts sound when this is already true, and leaves it true only when every null
	 * check passes.
	 */
	public static boolean soundEnabled;
	/**
	 * Minimum change in pixels on either axis before spawnFireAt accepts a point; at 0, any move
	 * of 1 pixel passes but an exact repeat is dropped.
	 */
	public static float threshold = 0;

	/**
	 * Last accepted spawn point, with y already flipped; because it starts at 0,0, a first touch
	 * that maps to 0,0 is dropped when threshold is 0.
	 */
	int lastX = 0;
	int lastY = 0;
	SpriteBatch spriteBatch;
	ParticleEffect lowFireEffect;
	ParticleEffect fireEffect;
	Array<ParticleEffect> activeFires;
	/**
	 * Assigned in a() only from a non-null result; b() touches it only while soundEnabled is true,
	 * and a() sets that flag only after this field is non-null.
	 */
	com.badlogic.gdx.b.b fireSound;
	/**
	 * Allocated on the first b() call and refilled every frame from the two input readings.
	 */
	float[] target;
	/**
	 * Remembers whether fireSound.a() was last called, so b() calls a() or b() on the sound only
	 * when fireCount crosses zero, not every frame.
	 */
	boolean soundPlaying;
	/*
	 * Smoothed accelerometer reading.
	 */
	private float[] smooth;
	/*
	 * Normalized direction the flames lean towards.
	 */
	private float[] direction;
	private final float baseScale = 2;

	@Override
	public void a() {
		// Load Sound
		if (soundEnabled) {
			// Cleared first so the flag stays false if the handle, the audio object or the
			// returned sound is null.
			soundEnabled = false;
			FileHandle fireSoundFile = Gdx.files.a("fire.ogg");
			if (fireSoundFile != null && Gdx.audio != null) {
				fireSound = Gdx.audio.a(fireSoundFile);
				if (fireSound != null) {
					soundEnabled = true;
				}
			}
		}

		spriteBatch = new SpriteBatch();
		activeFires = new Array<ParticleEffect>();
		fireEffect = new ParticleEffect();
		lowFireEffect = new ParticleEffect();
		fireEffect.load(Gdx.files.a("fire.p"), Gdx.files.a(""));
		lowFireEffect.load(Gdx.files.a("fire_low.p"), Gdx.files.a(""));

		int screenX = Gdx.graphics.a();
		int screenY = Gdx.graphics.b();

		ParticleEmitter activeFire = fireEffect.e().b();
		activeFire.a(screenX / 2, screenY / 2);

		// Worked example: screenX 1080 gives 1080 * 2 / 1080 = 2, and screenX 540 gives 1; each
		// range value set on the main emitter below is multiplied by this factor.
		float scale = screenX * baseScale / 1080f;
		activeFire.f().b(activeFire.f().e() * scale);
		activeFire.f().a(activeFire.f().b() * scale);
		activeFire.e().d(activeFire.e().e() * scale);
		activeFire.e().c(activeFire.e().d() * scale);
		activeFire.h().a(maxParticles, maxParticles);
		activeFire.j().b(activeFire.j().e() * scale);
		activeFire.j().a(activeFire.j().e() * scale);
		activeFire.i().b(activeFire.i().e() * scale);
		activeFire.i().a(activeFire.i().e() * scale);

		// The same local now points at the low effect's emitter; it gets the scaled f() and e()
		// values, but its j() and i() get the fixed numbers 0, -5, screenX and 0, unscaled.
		activeFire = lowFireEffect.e().b();
		activeFire.a(0, 0);

		activeFire.f().b(activeFire.f().e() * scale);
		activeFire.f().a(activeFire.f().b() * scale);
		activeFire.e().d(activeFire.e().e() * scale);
		activeFire.e().c(activeFire.e().d() * scale);
		activeFire.j().b(0);
		activeFire.j().a(-5);

		activeFire.i().b(screenX);
		activeFire.i().a(0);

		// Routes libGDX input events to this object's callbacks, which all lead into spawnFireAt.
		Gdx.input.setInputProcessor(this);

		// Set initial direction.
		direction = new float[] { 0.0f, +1.0f };

		// b() only updates and draws lowFireEffect under the same flag, so when it is off the low
		// effect is never started or touched.
		if (particlesOn) {
			lowFireEffect.a();
		}
	}

	@Override
	public void b() {
		// The only difference between the two clears is the alpha: 0 when transparentBack is true,
		// 1 otherwise.
		if (transparentBack) {
			Gdx.g.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		} else {
			Gdx.g.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		}
		Gdx.g.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		if (target == null) {
			target = new float[2];
		}

		target[0] = Gdx.input.a();
		// The second reading is negated before smoothing, which flips the sign of direction[1] and
		// so the angle computed below.
		target[1] = -Gdx.input.b();

		/**
		 * Smooth the reading as a weighted average of the previous value and
		 * the new one.
		 */
		if (smooth == null) {
			// On the first frame smooth is seeded with the reading itself, so the average does not
			// climb up from zero over the first frames.
			smooth = new float[2];
			for (int i = 0; i < smooth.length; i++) {
				smooth[i] = target[i];
			}
		}

		// Each frame keeps 80% of the old value and adds 20% of the new one: old 0 and new 10 give
		// 0 * 0.8 + 10 * 0.2 = 2, then 3.6 on the next frame.
		float smoothing = 0.8f;
		for (int i = 0; i < smooth.length; i++) {
			smooth[i] = smooth[i] * smoothing + target[i] * (1 - smoothing);
		}

		/**
		 * If the length is large enough, update direction to the normalized
		 * smoothed value.
		 */
		float length = 0;
		for (int i = 0; i < smooth.length; i++) {
			length += smooth[i] * smooth[i];
		}

		length = (float) Math.sqrt(length);
		// Below this length direction keeps its previous value (initially 0, 1), which also avoids
		// dividing by a near-zero length.
		if (length >= 0.0001f) {
			for (int i = 0; i < smooth.length; i++) {
				direction[i] = smooth[i] / length;
			}
		}

		// Worked values: direction 0, 1 gives atan2(1, -0) = pi/2, plus pi is 270 degrees; 1, 0
		// gives atan2(0, -1) + pi = 360; -1, 0 gives 0 + pi = 180. The int cast truncates the
		// fraction.
		int direction_angle = (int) Math.toDegrees(Math.atan2(direction[1], -direction[0]) + Math.PI);
		// The window spans 90 degrees around the center: for 270 it runs from 225 to 315.
		int min_angle = direction_angle - 45;
		int max_angle = direction_angle + 45;

		if (particlesOn) {
			// The low effect gets the same center and window as the touch fires, so all flames
			// lean the same way.
			ParticleEmitter activeFire = lowFireEffect.e().b();
			ParticleEmitter.e emitterAngle = activeFire.g();
			emitterAngle.a(direction_angle);
			emitterAngle.c(min_angle);
			emitterAngle.d(max_angle);
			lowFireEffect.a(Gdx.graphics.c());
		}
		spriteBatch.b();
		int fireCount = 0;
		// spawnFireAt takes this same lock, so the list cannot gain an entry while this loop walks
		// it.
		synchronized (activeFires) {
			for (int i = 0; i < activeFires.size; i++) {
				ParticleEffect fire = activeFires.a(i);
				ParticleEmitter activeFire = fire.e().b();
				ParticleEmitter.e emitterAngle = activeFire.g();
				emitterAngle.a(direction_angle);
				emitterAngle.c(min_angle);
				emitterAngle.d(max_angle);
				fire.a(Gdx.graphics.c());
				fire.draw(spriteBatch);
				// Effects whose d() is true get c() and are left out of fireCount; only the rest
				// count toward keeping the sound on.
				if (fire.d()) {
					fire.c();
				} else {
					fireCount++;
				}
			}
		}
		// Sound reacts to fireCount crossing zero: the first frame with a counted fire calls a(),
		// and the first frame with none calls b().
		if (soundEnabled) {
			if (fireCount > 0 && !soundPlaying) {
				fireSound.a();
				soundPlaying = true;
			}
			if (fireCount <= 0 && soundPlaying) {
				fireSound.b();
				soundPlaying = false;
			}
		}

		if (particlesOn) {
			// Drawn after the touch fires inside the same batch, so the low effect appears on top
			// of them.
			lowFireEffect.draw(spriteBatch);
		}
		spriteBatch.d();
	}

	/**
	 * This callback, b(int, int, int, int) and touchDragged all forward the point to spawnFireAt
	 * and return true to report the event as handled.
	 */
	@Override
	public boolean a(int screenX, int screenY, int pointer, int button) {
		spawnFireAt(screenX, screenY);
		return true;
	}

	@Override
	public boolean b(int screenX, int screenY, int pointer, int button) {
		spawnFireAt(screenX, screenY);
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		spawnFireAt(screenX, screenY);
		return true;
	}

	private void spawnFireAt(int screenX, int screenY) {
		// Flips y by subtracting it from Gdx.graphics.b(), the value a() stores as screenY, so
		// spawn points use the same coordinates as the emitter positions set in a().
		screenY = Gdx.graphics.b() - screenY;

		// With lastX 100, lastY 200 and threshold 0, a point at 100, 200 is skipped, while 101,
		// 200 is accepted and becomes the new last point.
		if (Math.abs(screenX - lastX) > threshold || Math.abs(screenY - lastY) > threshold) {
			lastX = screenX;
			lastY = screenY;
			boolean found = false;
			synchronized (activeFires) {
				// Reuses the first effect whose d() is true by moving it and calling b(), so the
				// list grows only when no existing entry can be reused; entries are never removed
				// here.
				for (int i = 0; i < activeFires.size; i++) {
					found = false;
					if (activeFires.a(i).d()) {
						found = true;
						activeFires.a(i).a(screenX, screenY);
						activeFires.a(i).b();
						break;
					}
				}
				if (!found) {
					// No reusable entry exists, so a new effect is built from the fireEffect
					// template, placed at the point, started with a() and kept for b() to draw.
					ParticleEffect newFireEffect = new ParticleEffect(fireEffect);
					newFireEffect.a(screenX, screenY);
					newFireEffect.a();
					activeFires.add(newFireEffect);
				}
			}
		}
	}

	/**
	 * The remaining input callbacks return false, so those events are reported as not handled.
	 */
	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean a(int keycode) {
		return false;
	}

	@Override
	public boolean a(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean b(int keycode) {
		return false;
	}

	@Override
	public boolean c(int amount) {
		return false;
	}
}
