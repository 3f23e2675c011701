// A plain stand-in for the libGDX engine.
package com.badlogic.gdx;

/** The application listener. */
public abstract class a_2 {
	/** Create: called once the view has its size. */
	public abstract void a();

	/** Render: called each frame. */
	public abstract void b();
}
