// Stands in for the speedbase racing library's WayPoint: one straight segment of the road loop,
// from pos to the next way point's pos.
package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

public class WayPoint
{
	/** Centreline point where the segment starts. */
	public SimpleVector pos;
	/** Centreline length of the segment. */
	public float length;
	/** Lap distance at the end of the segment; it starts at distance - length. */
	public float distance;
	/**
	 * Heading: the segment runs along (-cos angleH, 0, sin angleH), where a model facing +z
	 * turned by rotateY(-angleH + π/2) faces.
	 */
	public float angleH;
	/** Slope, positive uphill (y points down), with its sine and cosine. */
	public float angleV, sinV, cosV;

	WayPoint next;
	/**
	 * Ground-plane step across the road for one unit of offset at pos, mitred between the last
	 * segment and this one so neighbouring segments meet at every offset. Positive offsets lie
	 * towards (-sin angleH, 0, -cos angleH), so a heading turned to a larger angleH leads to
	 * smaller offsets.
	 */
	float sideX, sideZ;

	WayPoint(SimpleVector pos)
	{
		this.pos = pos;
	}

	/**
	 * Point forward units into the segment along the lane at offset aside; forward runs from 0
	 * to getLengthByOffset(aside, ...) over the segment. A new vector.
	 */
	public SimpleVector posAside(float forward, float aside)
	{
		float t = forward / getLengthByOffset(aside, 0);
		float x = pos.x + sideX * aside, z = pos.z + sideZ * aside;
		return new SimpleVector(x + (next.pos.x + next.sideX * aside - x) * t,
				pos.y + (next.pos.y - pos.y) * t, z + (next.pos.z + next.sideZ * aside - z) * t);
	}

	/**
	 * Length of the segment along the lane at offset aside: shorter on the inside of a bend,
	 * longer on the outside. The half width is not needed, as lanes follow from the mitred ends.
	 */
	public float getLengthByOffset(float aside, float halfWidth)
	{
		float dx = next.pos.x + next.sideX * aside - pos.x - sideX * aside;
		float dz = next.pos.z + next.sideZ * aside - pos.z - sideZ * aside;
		float dy = next.pos.y - pos.y;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
}
