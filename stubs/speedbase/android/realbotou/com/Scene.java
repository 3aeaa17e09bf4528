// Stands in for the speedbase racing library's Scene: the base of a game scene, holding the
// loaded road, its items and the factory that placed them.
package speedbase.android.realbotou.com;

import java.io.InputStream;

public abstract class Scene
{
	protected LevelData level;
	protected RoadInfo roadInfo;
	protected RoadItemFactory roadItemFactory;

	/** Lets go of the loaded map. */
	public void clear()
	{
		level = null;
		roadInfo = null;
		roadItemFactory = null;
	}

	/** Opens a resource of the scene by name. */
	public abstract InputStream raw(String res);
}
