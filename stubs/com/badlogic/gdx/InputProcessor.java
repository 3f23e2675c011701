// A plain stand-in for the libGDX engine.
package com.badlogic.gdx;

public interface InputProcessor {
	/** Key down. */
	boolean a(int keycode);

	/** Key up. */
	boolean b(int keycode);

	boolean keyTyped(char character);

	/** Touch down. */
	boolean a(int screenX, int screenY, int pointer, int button);

	/** Touch up. */
	boolean b(int screenX, int screenY, int pointer, int button);

	boolean touchDragged(int screenX, int screenY, int pointer);

	/** Mouse moved. */
	boolean a(int screenX, int screenY);

	/** Scrolled. */
	boolean c(int amount);
}
