// Stands in for the speedbase racing library's RoadInfo: the road as a closed loop of way points,
// measured by lap distance along the centreline and offset across it.
package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

import java.util.List;

public class RoadInfo
{
	public int wpCount;
	/** Lap length. */
	public float fullDistance;
	public float roadWidth;
	/** Set by the game from roadWidth after loading. */
	public float roadHalfWidth, roadQuarterWidth;
	/** Start of the lap: the first way point's position. */
	public SimpleVector start;

	private WayPoint[] wayPoints;

	/** The loop through the given centreline points; the last one leads back to the first. */
	RoadInfo(List<SimpleVector> points, float width)
	{
		wpCount = points.size();
		wayPoints = new WayPoint[wpCount];
		for (int i = 0; i < wpCount; i++)
		{
			wayPoints[i] = new WayPoint(points.get(i));
		}
		for (int i = 0; i < wpCount; i++)
		{
			WayPoint wp = wayPoints[i];
			wp.next = wayPoints[(i + 1) % wpCount];
			float dx = wp.next.pos.x - wp.pos.x, dy = wp.next.pos.y - wp.pos.y, dz = wp.next.pos.z - wp.pos.z;
			float ground = (float) Math.sqrt(dx * dx + dz * dz);
			wp.length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
			fullDistance += wp.length;
			wp.distance = fullDistance;
			wp.angleH = (float) Math.atan2(dz, -dx);
			wp.angleV = (float) Math.atan2(-dy, ground);
			wp.sinV = (float) Math.sin(wp.angleV);
			wp.cosV = (float) Math.cos(wp.angleV);
		}
		for (int i = 0; i < wpCount; i++)
		{
			// Unit offset vectors of the last segment and this one, and their mitre.
			WayPoint wp = wayPoints[i], last = wayPoints[(i + wpCount - 1) % wpCount];
			float ax = (float) -Math.sin(last.angleH), az = (float) -Math.cos(last.angleH);
			float bx = (float) -Math.sin(wp.angleH), bz = (float) -Math.cos(wp.angleH);
			float k = 1 + ax * bx + az * bz;
			wp.sideX = (ax + bx) / k;
			wp.sideZ = (az + bz) / k;
		}
		start = new SimpleVector(wayPoints[0].pos);
		roadWidth = width;
	}

	public WayPoint get(int i)
	{
		return wayPoints[i];
	}

	public int size()
	{
		return wpCount;
	}

	/** Index of the way point whose segment holds lap distance d; distances past a lap wrap. */
	public int getNearestIndex(float d)
	{
		d = wrap(d);
		int lo = 0, hi = wpCount - 1;
		while (lo < hi)
		{
			int mid = (lo + hi) / 2;
			if (wayPoints[mid].distance > d)
			{
				hi = mid;
			}
			else
			{
				lo = mid + 1;
			}
		}
		return lo;
	}

	/** The way point whose segment holds distance d, which may lie past a lap. */
	public WayPoint getLastWayPoint(float d)
	{
		return wayPoints[getNearestIndex(d)];
	}

	/** How far distance d, which may lie past a lap, is into its way point's segment. */
	public float getForward(float d)
	{
		int i = getNearestIndex(d);
		return wrap(d) - (i > 0 ? wayPoints[i - 1].distance : 0);
	}

	private float wrap(float d)
	{
		d %= fullDistance;
		return d < 0 ? d + fullDistance : d;
	}
}
