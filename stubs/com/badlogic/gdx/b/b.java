// A plain stand-in for the libGDX engine.
package com.badlogic.gdx.b;

import android.media.SoundPool;

/** A sound loaded into a SoundPool. */
public class b {
	private final SoundPool pool;
	private final int soundId;
	private int streamId;

	public b(SoundPool pool, int soundId) {
		this.pool = pool;
		this.soundId = soundId;
	}

	/** Starts the sound, looping. */
	public void a() {
		streamId = pool.play(soundId, 1, 1, 1, -1, 1);
	}

	/** Stops it. */
	public void b() {
		// Stops only the stream of the latest a() call, while libGDX's Sound.stop stops every
		// instance.
		pool.stop(streamId);
	}
}
