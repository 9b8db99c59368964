/*
 * Maps a color position to a drawable resource: gallery previews come through the IWImage
 * interface, and matching widget backgrounds come through a static method. Both switches use the
 * same color order, and any position outside 0 to 8 falls back to blue.
 */
package calvitor.memo;

public class CWImageBackground implements IWImage {
	@Override
	public int max() {
		// There are nine colors, at positions 0 through 8.
		return 9;
	}
	
	@Override
	public int getImageID(int pos) {
		int imgID = R.drawable.gal_blue;
		switch(pos) {
			case 1:
				imgID = R.drawable.gal_gray;
				break;
			case 2:
				imgID = R.drawable.gal_hotpink;
				break;
			case 3:
				imgID = R.drawable.gal_pink;
				break;
			case 4:
				imgID = R.drawable.gal_purple;
				break;
			case 5:
				imgID = R.drawable.gal_silver;
				break;
			case 6:
				imgID = R.drawable.gal_skyblue;
				break;
			case 7:
				imgID = R.drawable.gal_springgrass;
				break;
			case 8:
				imgID = R.drawable.gal_yellow;
				break;
			case 0:
			default:
				imgID = R.drawable.gal_blue;
				break;
		}
		return imgID;
	}
	
	/**
	 * Uses the same order as getImageID, so one stored position selects both the preview and the
	 * matching background.
	 */
	public static final int getBackImageID(int pos) {
		int imgID = R.drawable.back_blue;
		switch(pos) {
			case 1:
				imgID = R.drawable.back_gray;
				break;
			case 2:
				imgID = R.drawable.back_hotpink;
				break;
			case 3:
				imgID = R.drawable.back_pink;
				break;
			case 4:
				imgID = R.drawable.back_purple;
				break;
			case 5:
				imgID = R.drawable.back_silver;
				break;
			case 6:
				imgID = R.drawable.back_skyblue;
				break;
			case 7:
				imgID = R.drawable.back_springgrass;
				break;
			case 8:
				imgID = R.drawable.back_yellow;
				break;
			case 0:
			default:
				imgID = R.drawable.back_blue;
				break;
		}
		return imgID;
	}
}
