// Stand-in for the a5game framework (not available): the buttons of a screen, offered each touch in the order added.
package a5game.common;

import java.util.Vector;

public class XButtonGroup {
	private final Vector<XButton> buttons = new Vector<XButton>();

	public XButtonGroup() {
	}

	public void addButton(XButton b) {
		buttons.add(b);
	}

	/** true when a button took the event */
	public boolean handleEvent(XMotionEvent e) {
		for (XButton b : buttons.toArray(new XButton[0])) {
			if (b.handleEvent(e)) {
				return true;
			}
		}
		return false;
	}

	public void cycle() {
		for (XButton b : buttons.toArray(new XButton[0])) {
			b.cycle();
		}
	}

	public void setEnableOnAllButtons(boolean on) {
		for (XButton b : buttons.toArray(new XButton[0])) {
			b.enabled = on;
		}
	}

	public XButton getButtonAtIdx(int i) {
		return buttons.get(i);
	}

	public int getButtonCount() {
		return buttons.size();
	}
}
