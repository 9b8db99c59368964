/*
 * Pairs a category name with its numeric id; both fields are public and mutable.
 */
package calvitor.memo;

public class DCat {
	public String name;
	public int id;

	public DCat(String _name, int _id) {
		name = _name;
		id = _id;
	}
	
}
