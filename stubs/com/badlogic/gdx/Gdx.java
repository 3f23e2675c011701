// A plain stand-in for the libGDX engine.
package com.badlogic.gdx;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.SoundPool;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

/** The engine's modules, set by the host view (backends.android.GdxView). */
public class Gdx {
	public static Files files;
	public static Audio audio;
	public static Graphics graphics;
	public static Input input;
	public static GL g;

	public static class Files {
		private final AssetManager assets;

		public Files(AssetManager assets) {
			this.assets = assets;
		}

		/** The asset at path. */
		public FileHandle a(String path) {
			return new FileHandle(assets, path);
		}
	}

	public static class Audio {
		private final AssetManager assets;
		public final SoundPool pool = new SoundPool.Builder().setMaxStreams(4).build();

		public Audio(AssetManager assets) {
			this.assets = assets;
		}

		/** A sound over the asset, or null when it can't be opened. */
		public com.badlogic.gdx.b.b a(FileHandle file) {
			try (AssetFileDescriptor fd = assets.openFd(file.path())) {
				return new com.badlogic.gdx.b.b(pool, pool.load(fd, 1));
			} catch (IOException e) {
				// An asset that can't be opened gives null in this stub, whereas libGDX's newSound
				// throws.
				return null;
			}
		}
	}

	public static class Graphics {
		public int width;
		public int height;
		public float delta;

		/** Width in pixels. */
		public int a() {
			return width;
		}

		/** Height in pixels. */
		public int b() {
			return height;
		}

		/** Seconds since the previous frame. */
		public float c() {
			return delta;
		}
	}

	public static class Input {
		public float accelX;
		public float accelY;
		public InputProcessor processor;

		/** Accelerometer x. */
		public float a() {
			return accelX;
		}

		/** Accelerometer y. */
		public float b() {
			return accelY;
		}

		public void setInputProcessor(InputProcessor processor) {
			this.processor = processor;
		}
	}

	public static class GL {
		private int clearColor;
		/** The colour the view is filled with. */
		public int color;

		public void glClearColor(float r, float g, float b, float a) {
			clearColor = Color.argb(Math.round(a * 255), Math.round(r * 255), Math.round(g * 255), Math.round(b * 255));
		}

		public void glClear(int mask) {
			// The mask is ignored. This stub only records the last clear colour for GdxView to
			// paint, while a real glClear clears the buffers the mask selects.
			color = clearColor;
		}
	}
}
