// Stand-in for the a5game framework (not available): a click or result, with its source and id.
package a5game.common;

public class XActionEvent {
	private Object source;
	private int id;

	public XActionEvent(Object source) {
		this(source, 0);
	}

	public XActionEvent(int id) {
		this(null, id);
	}

	public XActionEvent(Object source, int id) {
		this.source = source;
		this.id = id;
	}

	public Object getSource() {
		return source;
	}

	public int getId() {
		return id;
	}
}
