/*
 * Maps an icon position to one of 44 drawable resources, implementing IWImage so pickers can show
 * icons by index. Position n selects iconNN, and any position outside 0 to 43, including
 * negatives, selects icon00.
 */
package calvitor.memo;

public class CWImageIcon implements IWImage {
	@Override
	public final int max() {
		// Gives the number of positions, 0 through 43; callers that iterate below max stay inside
		// the mapped range.
		return 44;
	}
	/**
	 * Implements IWImage.getImageID and is final, so subclasses can't change the mapping.
	 * CWMemoWidget passes the stored "icon" preference here, which defaults to 0.
	 */
	public final int getImageID(int pos) {
		int imgID = R.drawable.icon00;
		switch(pos) {
			case 1:
				imgID = R.drawable.icon01;
				break;
			case 2:
				imgID = R.drawable.icon02;
				break;
			case 3:
				imgID = R.drawable.icon03;
				break;
			case 4:
				imgID = R.drawable.icon04;
				break;
			case 5:
				imgID = R.drawable.icon05;
				break;
			case 6:
				imgID = R.drawable.icon06;
				break;
			case 7:
				imgID = R.drawable.icon07;
				break;
			case 8:
				imgID = R.drawable.icon08;
				break;
			case 9:
				imgID = R.drawable.icon09;
				break;
			case 10:
				imgID = R.drawable.icon10;
				break;
			case 11:
				imgID = R.drawable.icon11;
				break;
			case 12:
				imgID = R.drawable.icon12;
				break;
			case 13:
				imgID = R.drawable.icon13;
				break;
			case 14:
				imgID = R.drawable.icon14;
				break;
			case 15:
				imgID = R.drawable.icon15;
				break;
			case 16:
				imgID = R.drawable.icon16;
				break;
			case 17:
				imgID = R.drawable.icon17;
				break;
			case 18:
				imgID = R.drawable.icon18;
				break;
			case 19:
				imgID = R.drawable.icon19;
				break;
			case 20:
				imgID = R.drawable.icon20;
				break;
			case 21:
				imgID = R.drawable.icon21;
				break;
			case 22:
				imgID = R.drawable.icon22;
				break;
			case 23:
				imgID = R.drawable.icon23;
				break;
			case 24:
				imgID = R.drawable.icon24;
				break;	
			case 25:
				imgID = R.drawable.icon25;
				break;
			case 26:
				imgID = R.drawable.icon26;
				break;
			case 27:
				imgID = R.drawable.icon27;
				break;
			case 28:
				imgID = R.drawable.icon28;
				break;
			case 29:
				imgID = R.drawable.icon29;
				break;	
			case 30:
				imgID = R.drawable.icon30;
				break;
			case 31:
				imgID = R.drawable.icon31;
				break;
				
			case 32:
				imgID = R.drawable.icon32;
				break;
			case 33:
				imgID = R.drawable.icon33;
				break;
			case 34:
				imgID = R.drawable.icon34;
				break;
			case 35:
				imgID = R.drawable.icon35;
				break;	
			case 36:
				imgID = R.drawable.icon36;
				break;
			case 37:
				imgID = R.drawable.icon37;
				break;
				
			case 38:
				imgID = R.drawable.icon38;
				break;
			case 39:
				imgID = R.drawable.icon39;
				break;
			case 40:
				imgID = R.drawable.icon40;
				break;
			case 41:
				imgID = R.drawable.icon41;
				break;	
			case 42:
				imgID = R.drawable.icon42;
				break;
			case 43:
				imgID = R.drawable.icon43;
				break;
				
			// Position 0 and every unmapped value share icon00, so an out-of-range stored value
			// still shows an image.
			case 0:
			default:
				imgID = R.drawable.icon00;
				break;
		}
		return imgID;
	}
	
}
