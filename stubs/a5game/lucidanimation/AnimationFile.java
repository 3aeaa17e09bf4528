// Stand-in for the a5game framework (not available): a parsed .am file of numbered frame animations.
// The .am format is this stand-in's own: a text file with one frame per line,
//   animation image srcX srcY width height offsetX offsetY milliseconds
// (integers; "image" indexes the images given with the file; the offset places the frame's
// top-left relative to the element's position). Frames of one animation follow each other in
// order; lines that are empty or start with '#' are skipped.
package a5game.lucidanimation;

import a5game.common.XTool;

import java.util.ArrayList;

public class AnimationFile {
	final ArrayList<ArrayList<int[]>> anims = new ArrayList<ArrayList<int[]>>();
	int left, top, right, bottom;

	public AnimationFile() {
	}

	public void load(String path) {
		anims.clear();
		String text = XTool.getFileText(path);
		if (text == null) {
			return;
		}
		for (String line : text.split("\n")) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] p = line.split("\\s+");
			int[] f = new int[9];
			for (int i = 0; i < 9; i++) {
				f[i] = Integer.parseInt(p[i]);
			}
			while (anims.size() <= f[0]) {
				anims.add(new ArrayList<int[]>());
			}
			anims.get(f[0]).add(f);
			left = Math.min(left, f[6]);
			top = Math.min(top, f[7]);
			right = Math.max(right, f[6] + f[4]);
			bottom = Math.max(bottom, f[7] + f[5]);
		}
	}

	ArrayList<int[]> frames(int index) {
		return index >= 0 && index < anims.size() ? anims.get(index) : new ArrayList<int[]>();
	}
}
