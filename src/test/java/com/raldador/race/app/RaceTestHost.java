package com.raldador.race.app;

import static org.robolectric.Shadows.shadowOf;

import a5game.common.XMotionEvent;
import a5game.motion.XMotionManager;
import a5game.motion.XNode;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.race.ui.core.RaceController;
import com.raldador.race.ui.core.RaceView2D;
import com.raldador.race.xui.gamestate.XGSGameStateBase;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts RaceActivity under Robolectric and does the device's part by hand: creates the 2D
 * surface, stops the 2D loop thread so the tests drive frames themselves, and runs the GL
 * renderer's frames on the test thread.
 */
public class RaceTestHost {

	public static RaceActivity start() {
		ServerAddresses.port(); // the game asks the tests' own stand-in, if one runs
		RaceActivity act = Robolectric.buildActivity(RaceActivity.class).setup().get();
		RaceView2D v2 = view2D(act);
		v2.surfaceCreated(v2.getHolder());
		v2.getController().exit();
		return act;
	}

	/** Clears a singleton's static field, as a new process starts without it. */
	public static void clear(Class<?> type, String field) throws ReflectiveOperationException {
		java.lang.reflect.Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	static FrameLayout layout(RaceActivity act) {
		return (FrameLayout) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static RaceView2D view2D(RaceActivity act) {
		return (RaceView2D) layout(act).getChildAt(1);
	}

	public static JPCTSurfaceView view3D(RaceActivity act) {
		return (JPCTSurfaceView) layout(act).getChildAt(0);
	}

	public static RaceController controller(RaceActivity act) {
		return view2D(act).getController();
	}

	public static XGSGameStateBase state(RaceActivity act) {
		return controller(act).getCurGameState();
	}

	/** One 2D frame: motions, then the current state's cycle. */
	public static void frame(RaceActivity act, float seconds) {
		XMotionManager.sharedActionManager().update(seconds);
		state(act).cycle(seconds);
	}

	/** One rendered 3D frame. */
	public static void render(RaceActivity act) {
		JPCTSurfaceView gl = view3D(act);
		if (gl.getFrameBuffer() == null) {
			gl.onSurfaceChanged(null, 854, 480);
		}
		gl.onDrawFrame(null);
	}

	public static void tap(RaceActivity act, float x, float y) {
		state(act).handleEvent(new XMotionEvent(0, x, y, 0));
		state(act).handleEvent(new XMotionEvent(1, x, y, 0));
	}

	/** Taps the middle of a node placed by its top-left corner (a button). */
	public static void tap(RaceActivity act, XNode node) {
		float x = node.getWidth() / 2f, y = node.getHeight() / 2f;
		for (XNode n = node; n != null; n = n.getParent()) {
			x += n.getPosX();
			y += n.getPosY();
		}
		tap(act, x, y);
	}

	/** Runs frames for the given time, so motions finish. */
	public static void frames(RaceActivity act, float seconds) {
		for (float t = 0; t < seconds; t += 0.05f) {
			frame(act, 0.05f);
		}
	}

	/** Runs the main looper (and other threads) until the condition holds, at most 10 s. */
	public static boolean waitFor(Callable<Boolean> cond) {
		try {
			for (int i = 0; i < 200; i++) {
				if (cond.call()) {
					return true;
				}
				sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
			return cond.call();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
