/*
 * Static helpers shared across the game: easing curves, clamping and interpolation, random picks
 * and weighted shuffles, bit-mask status flags, stream and resource readers, file writing and a
 * few device queries. Asset, raw-resource, string, layout, vibration and memory helpers read the
 * activity stored by attachActivity. getBitmap and the toast's Toast object instead use the
 * context from setAppContext, so both must be set before those calls. The random helpers build on
 * each other: randomInRange feeds randomPerm, randomBucketFromPercentage and flatRandom. The
 * readers are layered too: rawIS or assetIS opens data, the GZIP wrappers decompress it, and
 * readFully, readLine or readAllLines drain it.
 */
package com.raldador.race.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raldador.race.data.Rect;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.threed.jpct.SimpleVector;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class Utils
{

	/**
	 * Maps time to a progress value using the curve chosen by type; param is read only by type 5.
	 * Types with no branch, such as 2, 4 or 6, give 0 for every time strictly between 0 and 1.
	 */
	public static float interpolate(float time, float type, float param)
	{

		float progress = 0;

		// The ends are pinned before any curve is applied, so every type returns exactly 0 at or
		// before time 0 and exactly 1 at or after time 1, except type 7, which returns 0 there.
		if (time <= 0)
		{
			progress = 0;
		}
		else if (time >= 1)
		{
			progress = (type == 7) ? 0 : 1;
		}
		else
		{
			// linear
			if (type == 0)
			{
				progress = time;
			}
			// cubic ease out
			else if (type == 1)
			{
				float t = time - 1;
				// With time 0.5, t is -0.5 and progress is -0.125 + 1 = 0.875, so the curve rises
				// fast and flattens near 1.
				progress = t * (t * t) + 1;
			}
			// up to 1 at half time, then back to 0
			else if (type == 7)
			{
				if (time <= 0.5f)
				{
					// Rising half: time 0.25 maps to 0.5.
					time = time * 2;
				}
				else
				{
					// Falling half: time 0.75 becomes 1 - 0.25 * 2 = 0.5, mirroring the rising
					// side.
					time = 1 - (time - 0.5f) * 2;
				}

				progress = time;
			}
			// soft spring out
			else if (type == 3)
			{
				if (time <= 0)
				{
					progress = 0;
				}
				else if (time >= 1)
				{
					progress = 1;
				}
				else
				{
					// Oscillates around 1 with a shrinking swing and a sine period of 0.5. Near
					// time 0 the swing factor is near 1 and the sine near -1, so progress starts
					// near 0. As time nears 1 the swing fades, so values above and below 1 occur
					// on the way.
					progress = (float) (1 + (1 - Math.sqrt(1 - (time - 1) * (time - 1))) * 1
							* Math.sin((time - 0.125f) * 2 * Math.PI / 0.5));
				}
			}
			// back spring out, param is the overshoot
			else if (type == 5)
			{
				if (time <= 0)
				{
					progress = 0;
				}
				else if (time >= 1)
				{
					progress = 1;
				}
				else
				{

					float s = param;
					// A param of zero or less falls back to a fixed default overshoot.
					if (s <= 0)
					{
						s = 1.70158f;
					}

					// With the default, time 0.5 gives 0.25 * 0.35079 + 1, about 1.088, so the
					// curve passes 1 before settling on it.
					progress = (time - 1) * (time - 1) * ((s + 1) * (time - 1) + s) + 1;
				}
			}
			else
			{
				progress = 0;
			}
		}
		return progress;
	}

	// 返回值 -  < 截止值 == 不改变 > 截止值
	public static float clamp(float begin, float end, float passValue)
	{

		// Assumes begin <= end; a value equal to either bound comes back unchanged.
		if (passValue > end)
		{
			passValue = end;
		}

		else if (passValue < begin)
		{
			passValue = begin;
		}

		return passValue;
	}

	/**
	 * The int overload of randomInRange relies on this to keep its result below r2.
	 */
	public static int clamp(int begin, int end, int passValue)
	{

		if (passValue > end)
		{
			passValue = end;
		}

		else if (passValue < begin)
		{
			passValue = begin;
		}

		return passValue;
	}

	public static float lerp(float v1, float v2, float progress)
	{
		// Unclamped: progress 1.5 with v1 0 and v2 10 gives 15, where lerpSafe would give 10.
		return v1 + (v2 - v1) * progress;
	}

	public static float lerpSafe(float v1, float v2, float progress)
	{
		return lerp(v1, v2, clamp(0, 1, progress));
	}

	/**
	 * Builds a fresh vector on each call without changing s1 or s2, and clamps prog to [0,1] per
	 * axis through lerpSafe.
	 */
	public static SimpleVector lerp(SimpleVector s1, SimpleVector s2, float prog)
	{
		SimpleVector temp = new SimpleVector();
		temp.x = lerpSafe(s1.x, s2.x, prog);
		temp.y = lerpSafe(s1.y, s2.y, prog);
		temp.z = lerpSafe(s1.z, s2.z, prog);

		return temp;
	}

	public static float normalAngle(float angle)
	{
		// The int cast truncates toward zero, so the sign is kept: 725 becomes 5 and -370 becomes
		// -10.
		int count = (int) (angle / 360);
		return angle - count * 360;
	}

	// 返回一个[r1,r2]范围的随机数
	public static float randomInRange(float r1, float r2)
	{
		// Math.random() is below 1, so the result lies in [r1, r2); the clamp guards against float
		// rounding.
		float random = (float) (r1 + (r2 - r1) * Math.random());
		return clamp(r1, r2, random);
	}

	public static int randomInRange(int r1, int r2)
	{
		// The upper bound is exclusive: r1 2 and r2 5 yield 2, 3 or 4, and the clamp caps the
		// result at r2 - 1.
		int random = (int) Math.floor(r1 + (r2 - r1) * Math.random());
		return clamp(r1, r2 - 1, random);
	}

	public static float angleToRadian(float angle)
	{
		// Degrees times a fixed factor; 90 yields about 1.5708.
		return (float) (angle * 0.01745329251994);
	}

	public static float normalRadian(float radian)
	{
		// Counts whole turns of 2 pi, truncating toward zero, so the result keeps the sign of
		// radian.
		int count = (int) (radian / Math.PI * 0.5);
		return (float) (radian - count * Math.PI * 2);
	}

	public static boolean isPointInRect(int px, int py, int x, int y, int width, int height)
	{
		// Left and top edges are inside, right and bottom edges outside: with x 0 and width 10, px
		// 9 hits and px 10 misses.
		if ((px < x) || (px >= x + width) || (py < y) || (py >= y + height))
		{
			return false;
		}

		return true;
	}

	// axisAccess: -1 scales both axes, 0 only x, 1 only y
	public static Rect resizeRect(int x, int y, int width, int height, float scale, int axisAccess)
	{

		float scaleXAccess = 1;
		float scaleYAccess = 1;

		if ((axisAccess == -1) || (axisAccess == 0))
		{
			scaleXAccess = scale;
		}

		if ((axisAccess == -1) || (axisAccess == 1))
		{
			scaleYAccess = scale;
		}

		// The rect is rescaled around its rounded centre. With x 10, width 20, scale 2 and
		// axisAccess -1, the centre is 20, the new width is 40 and the new x is 0.
		float minX = (float) Math.round(width * 0.5f) + x;
		float minY = (float) Math.round(height * 0.5f) + y;

		float newWidth = Math.round(width * scaleXAccess);
		float newHeight = Math.round(height * scaleYAccess);

		x = Math.round(minX - newWidth * 0.5f);
		y = Math.round(minY - newHeight * 0.5f);

		return new Rect(x, y, Math.round(newWidth), Math.round(newHeight));
	}

	// 返回两个时间之间间隔的天数。
	public static int daysBetween(long a, long b)
	{
		// Integer division drops partial days, and abs makes argument order irrelevant, so a gap
		// of 2.5 days returns 2.
		return Math.abs((int) ((b - a) / (1000 * 3600 * 24)));
	}

	/**
	 * Key shared by encryptNumber and decryptNumber. It is public and mutable, so a value must be
	 * decrypted under the same key it was encrypted with.
	 */
	public static int SECRET_KEY = 0xAABBCDEF;

	public static int encryptNumber(int a)
	{
		// XOR is its own inverse, so decryptNumber(encryptNumber(a)) == a and the two methods are
		// interchangeable.
		return (a ^ SECRET_KEY);
	}

	public static int decryptNumber(int a)
	{
		return (a ^ SECRET_KEY);
	}

	public static boolean isStatus(int originSt, int st, int mask)
	{
		// True only when the masked bits equal st exactly, unlike hasStatus, which accepts any
		// overlap.
		return (originSt & mask) == st;
	}

	public static boolean hasStatus(int status, int st, int mask)
	{
		int value = status & mask;

		// True when any bit of st is inside mask and also set in status.
		return (value & st) != 0;
	}

	public static int setStatus(int orgin, int st, int mask)
	{
		// Clears every mask bit, then ORs st in without masking it. Example: origin 1011b, st
		// 0100b and mask 1100b give 0111b.
		return (orgin & ~mask) | st;
	}

	public static int clearStatus(int origin, int st)
	{
		return origin & ~st;
	}

	public static boolean isBeyondStatus(int status, int compareValue, int mask)
	{
		int value = status & mask;

		// Signed comparison of the masked field, so it orders levels only while the mask leaves
		// the sign bit out.
		return value >= compareValue;
	}

	public static InputStream assetGZIS(String name)
	{
		GZIPInputStream stream = null;
		try
		{
			// The GZIP constructor reads the gzip header right away, so a missing asset or
			// non-gzip data ends in the catch and null is returned.
			stream = new GZIPInputStream(assetIS(name));
		}
		catch (Exception ex)
		{
			// 打不开时返回 null
		}
		return stream;
	}

	public static InputStream assetIS(String name) throws Exception
	{
		// Requires attachActivity first; the caller must close the returned stream.
		return activity.getResources().getAssets().open(name);
	}

	public static int rawID(String name)
	{
		// Resource names carry no extension, so everything from the first dot is dropped:
		// track.bin becomes track. A leading dot leaves the name whole. getIdentifier returns 0
		// when nothing matches.
		int dotPos = name.indexOf(".");
		String resName = dotPos > 0 ? name.substring(0, dotPos) : name;
		return activity.getResources().getIdentifier(resName, "raw", activity.getPackageName());
	}

	public static InputStream rawIS(String name)
	{
		int id = rawID(name);
		// An unknown name is only logged; openRawResource still runs with id 0 and throws, and
		// rawGZIS catches that.
		if (id == 0)
			Log.e("TAR", "未找到资源文件:" + name);

		return activity.getResources().openRawResource(id);
	}

	public static InputStream rawGZIS(String name)
	{
		GZIPInputStream stream = null;
		try
		{
			stream = new GZIPInputStream(rawIS(name));
		}
		catch (Exception ex)
		{
			// A failure in either the resource lookup or the gzip header read is logged, and null
			// is returned.
			Debug.loge("TAR_UTILS", "file " + name + " not found");
		}
		return stream;
	}

	public static byte[] readFully(InputStream input) throws Exception
	{

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int read;
		// Drains to end of stream in 1024-byte chunks; the stream is left open.
		while ((read = input.read(buffer)) != -1)
		{
			if (read > 0)
			{
				output.write(buffer, 0, read);
			}
		}
		return output.toByteArray();

	}

	public static byte[] unzipFully(InputStream input) throws Exception
	{

		DataInputStream dataInput = new DataInputStream(input);
		// 跳过头部的长度
		dataInput.readInt();

		// readInt consumes exactly four big-endian bytes, so the gzip data must begin right after
		// them; the length value is discarded.
		GZIPInputStream gzipInput = new GZIPInputStream(dataInput);
		return Utils.readFully(gzipInput);

	}

	public static String readFullText(InputStream input) throws Exception
	{

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int read;
		while ((read = input.read()) != -1)
		{
			output.write(read);
		}
		// Bytes are decoded with the platform default charset.
		return new String(output.toByteArray());
	}

	public static String readLine(InputStream input) throws Exception
	{

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int read;
		while ((read = input.read()) != -1)
		{
			if (read == '\n')
			{
				break;
			}

			output.write(read);
		}

		String line = new String(output.toByteArray());

		// Cuts at the last carriage return, so a CRLF ending loses its \r.
		if (line.length() > 0 && line.lastIndexOf('\r') != -1)
		{
			line = line.substring(0, line.lastIndexOf('\r'));
		}

		// Null is returned only at end of stream with nothing read; a blank line comes back as an
		// empty string.
		return (line.length() > 0 || read != -1) ? line : null;
	}

	public static String[] readAllLines(InputStream input) throws Exception
	{

		// Loops until readLine returns null at end of stream; blank lines are kept as empty
		// strings.
		ArrayList lines = new ArrayList();
		String line = Utils.readLine(input);
		while (line != null)
		{
			lines.add(line);
			line = Utils.readLine(input);
		}
		// An empty stream yields null, not an empty array, so callers must check for null.
		if (lines.size() > 0)
		{
			String[] result = new String[lines.size()];
			for (int index = 0; index < lines.size(); index++)
			{
				result[index] = (String)lines.get(index);
			}
			return result;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Stays null until attachActivity runs; every helper that reads it needs that call first.
	 */
	private static Activity activity = null;

	public static void attachActivity(Activity act)
	{
		activity = act;
	}

	public static void detachActivity(Activity act)
	{
		// Clears the field only when act is the stored activity, so one being torn down cannot
		// null out a newer one attached after it.
		if ((activity != null) && (activity == act))
		{
			activity = null;
		}
	}

	public static Bitmap getBitmap(int drawableRes)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel with no alpha; the purgeable and input-shareable
		// flags let the decoded pixels be reclaimed.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// Uses the context from setAppContext, not the activity.
		InputStream stream = getAppContext().getResources().openRawResource(drawableRes);
		Bitmap bmp = BitmapFactory.decodeStream(stream, null, options);
		try
		{
			stream.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return bmp;
	}

	public static void cleanBitmap(Bitmap bmp)
	{
		// The guard makes repeated calls harmless; System.gc() only requests a collection.
		if (!bmp.isRecycled())
		{
			bmp.recycle();
			System.gc();
		}
	}

	/**
	 * 从字符串资源中取得文字
	 * @param id string 资源名
	 * @return  字符串，找不到时返回空串
	 */
	public static String getString(String id)
	{
		// getResourceID splits this string on dots, so id itself must contain no dot.
		int r = getResourceID("R.string." + id);

		if (r > 0)
		{
			return activity.getString(r);
		}
		return "";
	}

	public static int getResourceID(String resString)
	{
		// Expects the form R.type.name, with splits[1] as the type and splits[2] as the name.
		// Fewer than three parts throws ArrayIndexOutOfBoundsException.
		String[] splits = resString.split("\\.");

		return activity.getResources().getIdentifier(splits[2], splits[1], activity.getPackageName());
	}

	public static void ensurePath(String strFileName)
	{
		File file = new File(strFileName);
		if (!file.exists())
		{
			// mkdirs treats the whole path as directories, so a trailing file name becomes a
			// folder.
			file.mkdirs();
		}
	}

	public static String getValue(String strSource, String strName)
	{

		String strValue = null;
		if (strSource == null)
		{
			return null;
		}
		if (strName == null)
		{
			return null;
		}

		// Matches the first occurrence of strName anywhere, even inside a longer key, then returns
		// the text after the next '=' up to the newline. Example: speed=12\nlap=3 with lap gives
		// 3.
		int valueBegin = strSource.indexOf(strName);

		int equalPos = strSource.indexOf('=', valueBegin + strName.length());

		if (valueBegin < 0)
		{
			return null;
		}

		strValue = strSource.substring(equalPos + 1);

		equalPos = strValue.indexOf('\n');
		if (equalPos != -1)
		{
			strValue = strValue.substring(0, equalPos);
		}

		return strValue;
	}

	public static String getSequenceFileName(String fileName, int index)
	{
		// Splits at the last dot, so car.png with index 3 gives car_3.png. A name with no dot
		// throws because dotPos is -1.
		int dotPos = fileName.lastIndexOf('.');
		String name = fileName.substring(0, dotPos);
		String ext = fileName.substring(dotPos);
		return String.format("%s_%d%s", name, index, ext);
	}

	public static int[] randomPerm(int count)
	{

		// Each value from 0 to count-1 is drawn once, without replacement.
		ArrayList pool = new ArrayList(count);
		for (int index = 0; index < count; index++)
		{
			pool.add(index);
		}
		int perm[] = new int[count];
		for (int index = 0; index < count; index++)
		{
			// randomInRange(int) excludes its upper bound, so pick is always a valid index.
			int pick = Utils.randomInRange(0, pool.size());
			perm[index] = (Integer)pool.get(pick);
			// pick is an int, so this calls remove(int index), not removal of an equal Integer.
			pool.remove(pick);
		}
		return perm;
	}

	public static int randomBucketFromPercentage(float[] percentages)
	{

		// Cumulative bounds: {0.2, 0.5, 0.3} gives 0, 0.2, 0.7 and 1.0, and a draw of 0.6 returns
		// bucket 1.
		float bounds[] = new float[percentages.length + 1];
		bounds[0] = 0;
		for (int index = 0; index < bounds.length - 1; index++)
		{
			bounds[index + 1] = bounds[index] + percentages[index];
		}
		float random = Utils.randomInRange(0f, 1f);
		for (int index = 0; index < bounds.length - 1; index++)
		{
			// Both ends are inclusive and the first match wins, so a draw on a boundary goes to
			// the lower bucket. If the percentages sum below the draw, the loop falls through to
			// 0.
			if ((bounds[index] <= random) && (bounds[index + 1] >= random))
			{
				return index;
			}

		}

		return 0;
	}

	public static int[] flatRandom(float[] weights)
	{

		// Builds 100 slots of bucket indices, spreading bucket 0 evenly and shuffling the rest.
		int counts[] = new int[weights.length];
		int total = 0;
		for (int index = 0; index < counts.length - 1; index++)
		{
			counts[index] = Math.round(weights[index] * 100);
			total += counts[index];
		}
		// The last bucket takes whatever is left of 100, so its own weight is never read. Weights
		// {0.25, 0.75} give counts 25 and 75.
		counts[counts.length - 1] = 100 - total;

		// 0 号桶均匀分布在 100 个位置中
		int zeroSlots[] = new int[counts[0]];
		// Bucket 0 gets one slot per window of width step. With 25 zeros, step is 4 and slot i
		// falls in 4i to 4i+3. The windows rise in order, which the merge loop needs.
		float step = 100.0f / counts[0];
		for (int index = 0; index < zeroSlots.length; index++)
		{
			zeroSlots[index] = Utils.randomInRange(Math.round(index * step), Math.round((index + 1) * step));
		}

		int others[] = new int[100 - counts[0]];
		int pos = 0;
		for (int bucket = 1; bucket < counts.length; bucket++)
		{
			int count = counts[bucket];
			for (int n = 0; n < count; n++)
			{
				others[pos] = bucket;
				pos++;
			}
		}

		int zeroPos = 0;
		int otherPos = 0;
		int result[] = new int[100];
		// A shuffled index order over others, giving the non-zero buckets a random arrangement.
		int perm[] = Utils.randomPerm(100 - counts[0]);

		for (pos = 0; pos < result.length; pos++)
		{
			// Walks the 100 positions in order, placing 0 where the next zero slot matches and the
			// next shuffled entry everywhere else.
			if (zeroPos < zeroSlots.length && pos == zeroSlots[zeroPos])
			{
				result[pos] = 0;
				zeroPos++;
			}
			else
			{
				result[pos] = others[perm[otherPos]];
				otherPos++;
			}
		}
		return result;
	}

	public static String urlEncode(String text, String charset)
	{
		try
		{
			// If the charset is unsupported, the exception is printed and the text comes back
			// unencoded.
			return URLEncoder.encode(text, charset);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return text;
	}

	public static void vibrate()
	{
		// Vibrates for 200 ms through the attached activity.
		Vibrator myVibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		myVibrator.vibrate(200);
	}

	// 返回屏幕宽
	public static int getScreenWidth()
	{
		return (int)ScreenManager.sharedScreenManager().getOrgWidth();
	}

	// 返回屏幕高
	public static int getScreenHeight()
	{
		return (int)ScreenManager.sharedScreenManager().getOrgHeight();
	}

	public static void restartApplication(Activity act)
	{
		Intent intent = act.getPackageManager().getLaunchIntentForPackage(act.getPackageName());
		// The package's launch intent with CLEAR_TOP, followed by finishing the caller, restarts
		// the app from its launcher activity.
		intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.startActivity(intent);
		act.finish();
	}

	private static String strLocalPath = null;

	public static String getSpeed5AGDir()
	{
		// Computed once and then cached; if storage was not mounted on the first call, the empty
		// string stays cached.
		if (strLocalPath == null)
		{
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			{
				strLocalPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/speed/";
			}
			else
			{
				strLocalPath = "";
			}
		}
		return strLocalPath;
	}

	public static void writeToFile(StringBuffer strText, String strPath)
	{

		try
		{
			File file = new File(strPath);
			// createNewFile does nothing if the file exists, and FileOutputStream then truncates
			// it, so old content is replaced. Failures are printed, not thrown.
			file.createNewFile();
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			fileOutputStream.write(strText.toString().getBytes());
			fileOutputStream.flush();
			fileOutputStream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void writeToFile(byte[] data, String strPath)
	{

		try
		{
			File file = new File(strPath);
			file.createNewFile();
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			fileOutputStream.write(data);
			fileOutputStream.flush();
			fileOutputStream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static boolean isFileExist(String strFileName)
	{
		File f = new File(strFileName);
		return f.exists();
	}

	/**
	 * 是否是低配置的手机。
	 */
	public static boolean isLowEndDevice()
	{

		//android 4.0之前都属于低配置的手机。要把低配置设为true，高配置设为false。
		int sdkVersion = Build.VERSION.SDK_INT;	//SDK版本

		Log.v("Android Version", Integer.toString(sdkVersion));

		// Releases before Ice Cream Sandwich count as low-end.
		if (sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public static boolean isNetworkConnected(Context context)
	{
		// Returns false for a null context or when there is no active network.
		if (context != null)
		{
			ConnectivityManager mConnectivityManager = (ConnectivityManager)context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null)
			{
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	public static void showNotificationToast(String text)
	{
		// The layout and text-view ids are looked up by name, which needs the attached activity;
		// the Toast itself is built on the app context.
		View view = activity.getLayoutInflater().inflate(getResourceID("R.layout.speed_toast"), null);
		((TextView) view.findViewById(getResourceID("R.id.toasttext"))).setText(text);
		Toast toast = new Toast(getAppContext());
		// Centred, then shifted 40 pixels down.
		toast.setGravity(Gravity.CENTER, 0, 40);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	/**
	 * Separate from activity; getBitmap and showNotificationToast read it, and it stays null until
	 * setAppContext runs.
	 */
	private static Context context = null;

	public static void setAppContext(Context c)
	{
		context = c;
	}

	public static Context getAppContext()
	{
		return context;
	}

	public static long getSystemMemorySize()
	{
		ActivityManager activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memInfo);

		// availMem is the memory currently available to the system, in bytes, not its total size.
		return memInfo.availMem;
	}

	public static Object leak = null;

	public static Activity getActivity()
	{
		// Null before attachActivity and after the matching detachActivity.
		return activity;
	}
}
