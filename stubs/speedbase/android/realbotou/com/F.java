// Stands in for the speedbase racing library's maths helper F: only the angle wrap the game calls.
package speedbase.android.realbotou.com;

public class F
{
	private static final float PI = (float) Math.PI;

	/** Wraps an angle in radians into (-π, π]. */
	public static float norm(float a)
	{
		a %= 2 * PI;
		if (a > PI)
		{
			a -= 2 * PI;
		}
		else if (a <= -PI)
		{
			a += 2 * PI;
		}
		return a;
	}
}
