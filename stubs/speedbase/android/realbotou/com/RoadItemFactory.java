// Stands in for the speedbase racing library's RoadItemFactory: lays the road items of a level
// on the road as flat quads of their group's footprint.
package speedbase.android.realbotou.com;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

public class RoadItemFactory
{
	private LevelData level;
	private ArrayList<Object3D> placed = new ArrayList<Object3D>();

	public RoadItemFactory(LevelData level)
	{
		this.level = level;
	}

	/** Adds a quad for each item to the world, on the road of the scene. */
	public void place(World world, Scene scene)
	{
		for (RoadItemData item : level.items)
		{
			RoadItemGroupData group = level.getGroup(item.gid);
			float d = item.distance - group.length / 2, d2 = d + group.length;
			float o = item.offset - group.width / 2, o2 = o + group.width;
			SimpleVector a = corner(scene.roadInfo, d, o), b = corner(scene.roadInfo, d, o2);
			SimpleVector c = corner(scene.roadInfo, d2, o2), e = corner(scene.roadInfo, d2, o);
			Object3D quad = new Object3D(2);
			quad.addTriangle(a, 0, 1, b, 1, 1, c, 1, 0);
			quad.addTriangle(a, 0, 1, c, 1, 0, e, 0, 0);
			quad.setCulling(false);
			quad.build();
			world.addObject(quad);
			placed.add(quad);
		}
	}

	/** Takes the placed items out of the world. */
	public void clean(World world)
	{
		for (Object3D quad : placed)
		{
			world.removeObject(quad);
		}
		placed.clear();
	}

	/** Items are still, so there is nothing to animate. */
	public void update(float dt)
	{
	}

	/** Road point at distance d and offset o, raised a little above the road (y points down). */
	private static SimpleVector corner(RoadInfo road, float d, float o)
	{
		SimpleVector v = road.getLastWayPoint(d).posAside(road.getForward(d), o);
		v.y -= 0.01f;
		return v;
	}
}
