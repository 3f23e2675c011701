// A plain stand-in for the libGDX engine.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

/**
 * Emitters read from an effect file in the stand-in's own text format: a "duration SECONDS" line
 * starts each emitter, then "continuous true|false" and, for each of its six ranges (scale,
 * velocity, angle, emission, spawnWidth, spawnHeight), "NAME lowMin lowMax highMin highMax".
 */
public class ParticleEffect {
	private final Array<ParticleEmitter> emitters = new Array<ParticleEmitter>();

	public ParticleEffect() {
	}

	/** A deep copy. */
	public ParticleEffect(ParticleEffect other) {
		for (int i = 0; i < other.emitters.size; i++) {
			emitters.add(new ParticleEmitter(other.emitters.a(i)));
		}
	}

	/** imagesDir is unused: nothing is drawn. */
	public void load(FileHandle effectFile, FileHandle imagesDir) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(effectFile.read()))) {
			ParticleEmitter emitter = null;
			List<String> names = Arrays.asList("scale", "velocity", "angle", "emission", "spawnWidth", "spawnHeight");
			for (String line; (line = reader.readLine()) != null;) {
				String[] t = line.trim().split("\\s+");
				if (t[0].equals("duration")) {
					emitter = new ParticleEmitter();
					emitter.duration = Float.parseFloat(t[1]);
					emitters.add(emitter);
				} else if (t[0].equals("continuous")) {
					emitter.continuous = Boolean.parseBoolean(t[1]);
				} else if (names.contains(t[0])) {
					ParticleEmitter.e range = emitter.ranges[names.indexOf(t[0])];
					range.a(Float.parseFloat(t[1]), Float.parseFloat(t[2]));
					range.c(Float.parseFloat(t[3]));
					range.d(Float.parseFloat(t[4]));
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("Error loading effect: " + effectFile.path(), e);
		}
	}

	/** Its emitters. */
	public Array<ParticleEmitter> e() {
		return emitters;
	}

	/** Start. */
	public void a() {
		for (int i = 0; i < emitters.size; i++) {
			emitters.a(i).elapsed = 0;
		}
	}

	/** Restart. */
	public void b() {
		a();
	}

	/** Advances time by delta seconds. */
	public void a(float delta) {
		for (int i = 0; i < emitters.size; i++) {
			emitters.a(i).elapsed += delta;
		}
	}

	/** Moves its emitters. */
	public void a(float x, float y) {
		for (int i = 0; i < emitters.size; i++) {
			emitters.a(i).a(x, y);
		}
	}

	/** Complete: no emitter is continuous, and each has run its duration since the last start. */
	public boolean d() {
		for (int i = 0; i < emitters.size; i++) {
			ParticleEmitter emitter = emitters.a(i);
			// This stub tracks only elapsed time because it has no particles. A libGDX emitter
			// also waits until no particle is alive before it counts as complete.
			if (emitter.continuous || emitter.elapsed < emitter.duration) {
				return false;
			}
		}
		return true;
	}

	/** Lets continuous emitters complete. */
	public void c() {
		for (int i = 0; i < emitters.size; i++) {
			emitters.a(i).continuous = false;
		}
	}

	/** Draws nothing: the stand-in has no renderer. */
	public void draw(SpriteBatch batch) {
	}
}
