// A plain stand-in for the libGDX engine.
package com.badlogic.gdx.graphics.g2d;

/** Nothing is drawn here: the stand-in has no renderer. */
public class SpriteBatch {
	/** Begin. */
	public void b() {
	}

	/** End. */
	public void d() {
	}
}
