package com.belnonia.pingk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.belnonia.Bauzoid.app.BauzoidApp;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.platform.windows.Win7TouchInput;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assume.assumeTrue;

/**
 * Starts the desktop program once per test JVM, as a user does (Main.main), and runs test code
 * on its GL thread between frames. Needs a display (Xvfb) and the win7touch32 stand-in on
 * java.library.path; both are set up by the build and .ci/run.
 */
public final class GameHarness {

	private GameHarness() {
	}

	/** Skips the calling test where libGDX 0.9.9 has no natives. */
	public static void assumeNatives() {
		String arch = System.getProperty("os.arch");
		assumeTrue("libGDX 0.9.9 and LWJGL 2.9.0 ship natives for x86 and x86_64 only, not " + arch,
				arch.matches("amd64|x86_64|x86|i386"));
	}

	/** Starts the program if it isn't running and returns its game. */
	public static synchronized Game game() {
		assumeNatives();
		if (Gdx.app == null) {
			Main.main(new String[0]);
		}
		return onGL(() -> (Game) get(((LwjglApplication) Gdx.app).getApplicationListener(), BauzoidApp.class, "mGame"));
	}

	/** Runs code on the GL thread between two frames and returns its result. */
	public static <T> T onGL(Callable<T> code) {
		Object[] result = new Object[2];
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				result[0] = code.call();
			} catch (Throwable t) {
				result[1] = t;
			}
			done.countDown();
		});
		try {
			if (!done.await(60, TimeUnit.SECONDS)) {
				throw new AssertionError("GL thread did not run the code within 60 s");
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (result[1] instanceof Error) {
			throw (Error) result[1];
		}
		if (result[1] != null) {
			throw new AssertionError(result[1]);
		}
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	/** Runs code on the GL thread between two frames. */
	public static void onGL(Runnable code) {
		onGL(() -> {
			code.run();
			return null;
		});
	}

	/**
	 * Reports a touch to the program's touch layer, as the native library does; the touch becomes
	 * a pointer after the mouse (pointer 0). Coordinates are surface pixels.
	 */
	public static void touch(Game game, int id, int x, int y, int flag) {
		Win7TouchInput.WindowsTouchInfo info = new Win7TouchInput.WindowsTouchInfo();
		info.id = id;
		info.x = x;
		info.y = y;
		info.actionFlags = flag;
		((Win7TouchInput) game.getInput()).onTouch(info);
	}

	/** Reads a field, private ones too, declared by the given class. */
	public static Object get(Object object, Class<?> owner, String name) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(object);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Reads a field declared by the object's own class. */
	public static Object get(Object object, String name) {
		return get(object, object.getClass(), name);
	}

	/** Sets a field, private ones too, declared by the object's own class. */
	public static void set(Object object, String name, Object value) {
		try {
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(object, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
