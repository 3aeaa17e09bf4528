/*
 * Keeps named layout boxes defined for a 1280x720 design, stored as a map from resource name to
 * UISize. Subclasses fill the map in setData, which the constructor calls. calculateValues then
 * scales every box in place to the real screen, keeping the aspect ratio and centering the design
 * area. resize and resizeFont apply one box to a view as RelativeLayout margins, size and pixel
 * text size.
 */
package com.raldador.lib.opevents;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

public abstract class UIBase extends HashMap<String, UISize> {
	public static final int DEFAULT_SCREEN_WIDTH = 1280;
	public static final int DEFAULT_SCREEN_HEIGHT = 720;
	
	private static final long serialVersionUID = 1L;

	public UIBase() {
		// Runs inside the superclass constructor, before any subclass field initializers.
		setData();
	}
	
	public void calculateValues(int width, int height) {		
		float ratio = 1.0f;
		float single_left = 0;
		float single_top = 0;
		// Worked example: a 2400x1080 screen has ratio 2.22, above 1.78. That gives ratio = 1.5
		// and single_left = (2400 - 1920) * 0.5 = 240. Narrower screens scale by width and are
		// centered vertically instead.
		float ratio_screen = width / (float)height;
		float ratio_width = DEFAULT_SCREEN_WIDTH / (float)DEFAULT_SCREEN_HEIGHT;
		
		if (ratio_screen > ratio_width) {
			ratio = height / (float)DEFAULT_SCREEN_HEIGHT;
			single_left = (width - height * ratio_width) * 0.5f;
		} else {
			ratio = width / (float)DEFAULT_SCREEN_WIDTH;
			single_top = (height - width / ratio_width) * 0.5f;
		}
	
		// Values are overwritten and truncated to int, so a second call scales the already scaled
		// values again.
		for (String key : keySet()) {
			UISize u = this.get(key);
			u.width = (int)(u.width * ratio);
			u.height = (int)(u.height * ratio);
			u.left = (int)(u.left * ratio + single_left);
			u.top = (int)(u.top * ratio + single_top);
			u.textSize = (int)(u.textSize * ratio);
		}
	}
	
	public void resizeFont(String resName, View view) {
			resName = resName.trim();
	        // The trimmed name must be a key in the map; otherwise ui is null and the next access
	        // throws.
	        UISize ui = this.get(resName);
	        if (view instanceof TextView) {
	        	TextView tv = (TextView)view;
	            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ui.textSize);
	        }
	        // Button and EditText are themselves TextViews, so the first branch has already set
	        // their size; this branch adds the shadow.
	        if (view instanceof Button) {
	        	Button tv = (Button)view;
	            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ui.textSize);
	            tv.setShadowLayer(5, 0, 0, Color.BLACK);
	        }
	        if (view instanceof EditText) {
	        	EditText et = (EditText)view;
	            et.setTextSize(TypedValue.COMPLEX_UNIT_PX, ui.textSize);
	        }
	}

	public void resize(String resName, View view) {
		resName = resName.trim();
		UISize ui = this.get(resName);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
													ui.width, ui.height);
		param.leftMargin = ui.left;
		param.topMargin = ui.top;
		view.setLayoutParams(param);
		resizeFont(resName, view);
	}

	public abstract void setData();
}
