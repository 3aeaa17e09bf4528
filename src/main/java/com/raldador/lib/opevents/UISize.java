package com.raldador.lib.opevents;

public class UISize {
	/**
	 * Values are pixels at the 1280x720 design size until UIBase.calculateValues scales them in
	 * place.
	 */
	int width;
	int height;
	int left;
	int top;
	// UI is designed based on 1280x720
	// Make sure textSize != 0 when it's a must
	int textSize;
	
	public static boolean caculated = false;
	
	public UISize(int width, int height, int left, int top, int textSize) {
		this.width = width;
		this.height = height;
		this.left = left;
		this.top = top;
		this.textSize = textSize;
	}
	
	@Override
	public String toString() {
		return String.format("w = %d, h = %d, l = %d, t = %d, f = %d",
				this.width, this.height, this.left, this.top, this.textSize);
	}
}
