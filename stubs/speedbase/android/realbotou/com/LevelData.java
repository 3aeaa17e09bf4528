// Stands in for the speedbase racing library's LevelData: the road items of a map and their
// groups.
package speedbase.android.realbotou.com;

public class LevelData
{
	public RoadItemData[] items;

	RoadItemGroupData[] groups;

	/** The group with the given id, or null. */
	public RoadItemGroupData getGroup(int gid)
	{
		for (RoadItemGroupData group : groups)
		{
			if (group.gid == gid)
			{
				return group;
			}
		}
		return null;
	}
}
