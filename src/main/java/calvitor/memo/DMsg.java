/*
 * Holds a message string and an int background value, read back through accessors of the same
 * names.
 */
package calvitor.memo;

public class DMsg {
	private String sMsg;
	private int bg;

	public DMsg(String _sMsg, int _bg) {
		sMsg = _sMsg;
		bg = _bg;
	}
	
	public String sMsg() {
		return sMsg;
	}
	
	public int bg() {
		return bg;
	}
}
