// A plain stand-in for the libGDX engine.
package com.badlogic.gdx.graphics.g2d;

/** An emitter: where it is, how long it runs, and its ranges. Nothing is drawn. */
public class ParticleEmitter {
	float x;
	float y;
	/** Seconds it runs after a start. */
	float duration;
	boolean continuous;
	float elapsed;
	/** Scale, velocity, angle, emission, spawn width and spawn height. */
	final e[] ranges = { new e(), new e(), new e(), new e(), new e(), new e() };

	/**
	 * Package-private here, so only code in this package can create an emitter; libGDX declares
	 * this constructor public.
	 */
	ParticleEmitter() {
	}

	/**
	 * Also package-private, unlike the public libGDX copy constructor.
	 */
	ParticleEmitter(ParticleEmitter other) {
		a(other.x, other.y);
		duration = other.duration;
		continuous = other.continuous;
		for (int i = 0; i < ranges.length; i++) {
			e range = other.ranges[i];
			ranges[i].a(range.lowMin, range.lowMax);
			ranges[i].c(range.highMin);
			ranges[i].d(range.highMax);
		}
	}

	/** Position. */
	public void a(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public e f() {
		return ranges[0];
	}

	public e e() {
		return ranges[1];
	}

	public e g() {
		return ranges[2];
	}

	public e h() {
		return ranges[3];
	}

	public e i() {
		return ranges[4];
	}

	public e j() {
		return ranges[5];
	}

	/**
	 * A range. a(v): both low values; a(min, max): lowMin and lowMax; b(v): both high values;
	 * c(v): highMin; d(v): highMax; b(): lowMin; d(): highMin; e(): highMax.
	 */
	public static class e {
		float lowMin;
		float lowMax;
		float highMin;
		float highMax;

		public void a(float value) {
			a(value, value);
		}

		public void a(float min, float max) {
			lowMin = min;
			lowMax = max;
		}

		public void b(float value) {
			highMin = value;
			highMax = value;
		}

		public void c(float value) {
			highMin = value;
		}

		public void d(float value) {
			highMax = value;
		}

		public float b() {
			return lowMin;
		}

		public float d() {
			return highMin;
		}

		public float e() {
			return highMax;
		}
	}
}
