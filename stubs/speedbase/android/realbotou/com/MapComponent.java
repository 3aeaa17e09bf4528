// Stands in for the speedbase racing library's MapComponent: a map's road, road items and ambient
// light, read from a text file.
package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The file: each line is one record; empty lines and lines starting with # are skipped:
 * <pre>
 * ambient RED GREEN BLUE
 * width ROAD_WIDTH
 * point X Y Z                  (centreline way points in order; the last leads back to the first)
 * group GID LENGTH WIDTH       (road item footprint)
 * item GID DISTANCE OFFSET     (road item at a lap distance and offset, positive to the right)
 * </pre>
 */
public class MapComponent
{
	public RoadInfo roadInfo;
	public LevelData level;
	public int ambientLightRed, ambientLightGreen, ambientLightBlue;

	public static MapComponent deserialize(InputStream in)
	{
		MapComponent map = new MapComponent();
		ArrayList<SimpleVector> points = new ArrayList<SimpleVector>();
		ArrayList<RoadItemGroupData> groups = new ArrayList<RoadItemGroupData>();
		ArrayList<RoadItemData> items = new ArrayList<RoadItemData>();
		float width = 0;
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			for (String line; (line = reader.readLine()) != null;)
			{
				String[] f = line.trim().split("\\s+");
				if (f[0].equals("ambient"))
				{
					map.ambientLightRed = Integer.parseInt(f[1]);
					map.ambientLightGreen = Integer.parseInt(f[2]);
					map.ambientLightBlue = Integer.parseInt(f[3]);
				}
				else if (f[0].equals("width"))
				{
					width = Float.parseFloat(f[1]);
				}
				else if (f[0].equals("point"))
				{
					points.add(new SimpleVector(Float.parseFloat(f[1]), Float.parseFloat(f[2]),
							Float.parseFloat(f[3])));
				}
				else if (f[0].equals("group"))
				{
					RoadItemGroupData group = new RoadItemGroupData();
					group.gid = Integer.parseInt(f[1]);
					group.length = Float.parseFloat(f[2]);
					group.width = Float.parseFloat(f[3]);
					groups.add(group);
				}
				else if (f[0].equals("item"))
				{
					RoadItemData item = new RoadItemData();
					item.gid = Integer.parseInt(f[1]);
					item.distance = Float.parseFloat(f[2]);
					item.offset = Float.parseFloat(f[3]);
					items.add(item);
				}
			}
			reader.close();
		} catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		map.roadInfo = new RoadInfo(points, width);
		map.level = new LevelData();
		map.level.items = items.toArray(new RoadItemData[0]);
		map.level.groups = groups.toArray(new RoadItemGroupData[0]);
		return map;
	}
}
