package com.raldador.race.data;

import com.raldador.tools.XDReader;

/**
 * A drift zone of a map: the lap distances where it starts and ends.
 */
public class DriftData implements Comparable<DriftData> {
	private float start;
	private float end;

	/** Record: int id, float start, float end. */
	public DriftData(XDReader r) {
		r.readInt();
		start = r.readFloat();
		end = r.readFloat();
	}

	public float getStart() {
		return start;
	}

	public float getEnd() {
		return end;
	}

	@Override
	public int compareTo(DriftData d) {
		return Float.compare(start, d.start);
	}
}
