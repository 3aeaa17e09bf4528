// Stands in for the speedbase racing library's RoadItemGroupData: the footprint of the items of
// one group, length along the road and width across it. The game takes group 1 as speed pads.
package speedbase.android.realbotou.com;

public class RoadItemGroupData
{
	public int gid;
	public float length, width;
}
