/*
 * Supplies the design-space boxes for the contact dialog as width, height, left, top and text
 * size, where 0 marks an entry with no text.
 */
package com.raldador.lib.opevents;

public class UIGlobal extends UIBase {
	private static final long serialVersionUID = 1L;

	@Override
	public void setData() {
		// On a 2400x1080 screen this entry becomes 349x126 at (1026, 585) with text size 40.
		this.put("libfortunewheel_contact_querenbtn", new UISize(233, 84, 524, 390, 27));
		this.put("libfortunewheel_contact_msg", new UISize(500, 165, 395, 220, 26));
		this.put("libfortunewheel_contact_htiao", new UISize(236, 25, 355, 160, 0));
		this.put("libfortunewheel_contact_backpicinside", new UISize(550, 255, 365, 185, 0));
		this.put("libfortunewheel_contact_backpicoutside", new UISize(590, 340, 345, 150, 0));
	}

}
