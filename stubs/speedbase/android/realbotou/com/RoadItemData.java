// Stands in for the speedbase racing library's RoadItemData: one road item of group gid, centred
// at a lap distance and an offset across the road (RoadInfo's sign: positive to the right).
package speedbase.android.realbotou.com;

public class RoadItemData
{
	public int gid;
	public float distance, offset;
}
