// Stand-in for the a5game framework (not available): the activity and UI handles, asset access
// and small helpers.
package a5game.common;

import android.app.Activity;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class XTool {
	public static DrawFilter ALIAS_DRAW_FILTER = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	private static Activity activity;
	private static ViewGroup viewGroup;
	private static Handler handler;
	private static final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private static final Random rnd = new Random();

	/** Called by the activity before the game runs; assets are read through it. */
	public static void init(Activity act, ViewGroup root) {
		activity = act;
		viewGroup = root;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static synchronized Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	public static ViewGroup getViewGroup() {
		return viewGroup;
	}

	public static Paint getBasePaint() {
		return basePaint;
	}

	/** (x,y) is the top-left; edges count as inside. */
	public static boolean isPointInRect(float px, float py, float x, float y, float w, float h) {
		return px >= x && px <= x + w && py >= y && py <= y + h;
	}

	/** A random int in [min,max]. */
	public static int getNextRnd(int min, int max) {
		return min + rnd.nextInt(max - min + 1);
	}

	/** The asset stream, or null when it can't be opened. */
	public static InputStream open(String path) {
		try {
			return activity.getAssets().open(path);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getFileText(String path) {
		InputStream in = open(path);
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/** null when the file is missing. */
	public static DataInputStream getXdFileDataInput(String path) {
		InputStream in = open(path);
		return in == null ? null : new DataInputStream(in);
	}

	/** The models of an asset: ".obj" text, anything else a serialized array. */
	public static Object3D[] LoadObjs(String path) {
		if (path.endsWith(".obj")) {
			return Loader.loadOBJ(open(path), null, 1);
		}
		return Loader.loadSerializedObjectArray(open(path));
	}
}
