/*
 * Indexed image catalog: max gives how many positions exist, and getImageID maps a position to a
 * drawable resource id.
 */
package calvitor.memo;

public interface IWImage {
	public int max();
	
	public int getImageID(int pos);
}
