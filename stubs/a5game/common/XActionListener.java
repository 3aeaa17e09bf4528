// Stand-in for the a5game framework (not available): receives button clicks.
package a5game.common;

public interface XActionListener {
	void actionPerformed(XActionEvent e);
}
