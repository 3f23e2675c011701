// A plain stand-in for the libGDX engine.
package com.badlogic.gdx.utils;

import java.util.ArrayList;

public class Array<T> {
	public int size;
	/**
	 * Private here; libGDX exposes a public items array.
	 */
	private final ArrayList<T> items = new ArrayList<T>();

	public void add(T value) {
		items.add(value);
		size = items.size();
	}

	/** Get. */
	public T a(int index) {
		return items.get(index);
	}

	/** First. */
	public T b() {
		return items.get(0);
	}
}
