/*
 * Finds e-mail addresses, web addresses and phone numbers in a memo's text and turns them into
 * labelled dialog entries. The constructor runs three scans in a fixed order: e-mail first, then
 * web addresses on the text left after e-mail matches are cut out, then phone numbers. Because of
 * that order, an address's digits are not also taken as a phone number. Each scan fills one list,
 * getAllArray prefixes each found item with a menu label, and getLinkType maps such a label back
 * to its link type.
 */
package calvitor.memo;

import android.content.Context;

import java.util.ArrayList;

public class CAutoLinkString {
	public static final int LINKTYPE_EMAIL = 1;
	public static final int LINKTYPE_DIALER = 2;
	public static final int LINKTYPE_URL = 3;

	/**
	 * Label prefixes put in front of each found item; getLinkType tells a label's type only by its
	 * prefix, so these must stay distinct.
	 */
	private static final String MENU_URL = "Explorer to ";
	private static final String MENU_EMAIL = "Mail to ";
	private static final String MENU_DIALER = "Call ";

	private static final int PHONE_NUMBER_SPACE_LIMIT = 1; // 숫자 사이에 공백이 이것
															// 이상 존재할 경우 각각의
															// 전화번호로 인식
	private static final int PHONE_NUMBER_SIZE_CUTOFF = 5;

	private String sMemo;
	private ArrayList<String> aPhoneNumber;
	private ArrayList<String> aEmail;
	private ArrayList<String> aWebAddress;

	public CAutoLinkString(String _sMemo) {
		sMemo = _sMemo;
		aPhoneNumber = new ArrayList<String>();
		aEmail = new ArrayList<String>();
		aWebAddress = new ArrayList<String>();
		play();
	}

	/**
	 * Returns 0 when the text starts with none of the three prefixes. For example, "Call
	 * 01012345678" gives LINKTYPE_DIALER and "Open x" gives 0. The length checks keep subSequence
	 * from running past a short string.
	 */
	public static int getLinkType(String s) {
		int linkType = 0;

		if ((s.length() >= MENU_URL.length())
				&& (MENU_URL.equals(s.subSequence(0, MENU_URL.length())))) {
			linkType = LINKTYPE_URL;
		} else if ((s.length() >= MENU_EMAIL.length())
				&& (MENU_EMAIL.equals(s.subSequence(0, MENU_EMAIL.length())))) {
			linkType = LINKTYPE_EMAIL;
		} else if ((s.length() >= MENU_DIALER.length())
				&& (MENU_DIALER.equals(s.subSequence(0, MENU_DIALER.length())))) {
			linkType = LINKTYPE_DIALER;
		}
		return linkType;
	}

	private void play() {
		String sMemoTemp = sMemo;
		sMemoTemp = searchEmail(sMemoTemp);
		sMemoTemp = searchWebAddress(sMemoTemp);
		sMemoTemp = searchPhoneNumber(sMemoTemp);
	}

	/**
	 * Digit runs are joined across single separators: a digit ends the current run only after two
	 * or more non-digit characters since the last digit, and a newline adds 10, so it always ends
	 * one. For "010-1234 5678" each gap is one character, giving "01012345678". A finished run is
	 * kept if it has at least five digits and no '.' among its gaps; shorter runs go back into the
	 * returned leftover text.
	 */
	private String searchPhoneNumber(String sMemo) {
		String sCutted = "";
		String sPhoneNumber = "";

		int notNumber = 0;
		boolean isIncludeBadChar = false;
		for (int i = 0; i < sMemo.length(); i++) {
			if ((sMemo.charAt(i) >= '0') && (sMemo.charAt(i) <= '9')) {
				// 숫자일 경우

				if (notNumber > PHONE_NUMBER_SPACE_LIMIT) {
					if (sPhoneNumber.length() >= PHONE_NUMBER_SIZE_CUTOFF) {
						if (!isIncludeBadChar) {
							aPhoneNumber.add(sPhoneNumber);
						}
					} else {
						sCutted += sPhoneNumber;
					}
					sPhoneNumber = "";
					isIncludeBadChar = false;
				}

				sPhoneNumber += sMemo.charAt(i);

				// Reset so the gap count measures only characters since this digit.
				notNumber = 0;
			} else if (sMemo.charAt(i) == '.') {
				// '.'이 포함되면 전화번호로 인식하지 않음
				isIncludeBadChar = true;
				notNumber++;
			} else if (sMemo.charAt(i) == '\n') {
				// 개행이 등장할 경우
				notNumber += 10;
			} else {
				// 전화번호에 쓰이지 않는 개행이외의 모든 문자일경우
				notNumber++;
			}
		}
		// Flushes the last run, which no later digit could close.
		if ((sPhoneNumber.length() >= PHONE_NUMBER_SIZE_CUTOFF)
				&& !isIncludeBadChar) {
			aPhoneNumber.add(sPhoneNumber);
		} else {
			sCutted += sPhoneNumber;
		}

		return sCutted;
	}

	private String searchEmail(String sMemo) {
		String sCutted = "";
		String sEMail = "";

		boolean isAt = false;
		boolean isDot = false;
		boolean isFail = false;
		for (int i = 0; i < sMemo.length(); i++) {
			if (((sMemo.charAt(i) >= 'a') && (sMemo.charAt(i) <= 'z'))
					|| ((sMemo.charAt(i) >= 'A') && (sMemo.charAt(i) <= 'Z'))
					|| ((sMemo.charAt(i) >= '0') && (sMemo.charAt(i) <= '9'))
					|| (sMemo.charAt(i) == '@') || (sMemo.charAt(i) == '.')) {
				sEMail += sMemo.charAt(i);
				if (sMemo.charAt(i) == '@') {
					// @가 나오면
					if (isAt) {
						// 이미 등장했을경우 검색 실패
						isFail = true;
					} else {
						isAt = true;
					}
				}
				if ((sMemo.charAt(i) == '.') && isAt) {
					// @가 이미 등장한 상태에서 .이 나왔을경우
					isDot = true;
				}
			} else {
				if (isAt && isDot && !isFail) {
					aEmail.add(sEMail);
				} else {
					sCutted += sEMail;
				}
				// The ending character is always kept, so the words on either side stay apart for
				// the later scans.
				sCutted += sMemo.charAt(i);
				isAt = false;
				isDot = false;
				isFail = false;
				sEMail = "";
			}
		}

		if (isAt && isDot && !isFail) {
			aEmail.add(sEMail);
		} else {
			sCutted += sEMail;
		}

		return sCutted;
	}

	private String searchWebAddress(String sMemo) {
		String sCutted = "";
		String sWebAddress = "";

		boolean isCharAfter = false;
		boolean isDot = false;
		for (int i = 0; i < sMemo.length(); i++) {
			if (((sMemo.charAt(i) >= 'a') && (sMemo.charAt(i) <= 'z'))
					|| ((sMemo.charAt(i) >= '0') && (sMemo.charAt(i) <= '9'))
					|| ((sMemo.charAt(i) >= 'A') && (sMemo.charAt(i) <= 'Z'))
					|| (sMemo.charAt(i) == '/') || (sMemo.charAt(i) == '.')
					|| (sMemo.charAt(i) == ':')) {
				sWebAddress += sMemo.charAt(i);
				if ((((sMemo.charAt(i) >= 'a') && (sMemo.charAt(i) <= 'z')) || ((sMemo
						.charAt(i) >= 'A') && (sMemo.charAt(i) <= 'Z')))
						&& isDot) {
					isCharAfter = true;
				}
				if (sMemo.charAt(i) == '.') {
					isDot = true;
				}
			} else {
				if (isDot && isCharAfter) {
					aWebAddress.add(sWebAddress);
				} else {
					sCutted += sWebAddress;
				}
				sCutted += sMemo.charAt(i);
				isDot = false;
				isCharAfter = false;
				sWebAddress = "";
			}
		}

		if (isDot && isCharAfter) {
			aWebAddress.add(sWebAddress);
		} else {
			sCutted += sWebAddress;
		}

		return sCutted;
	}

	/**
	 * The getters hand out the live lists, so changes made by a caller show up in getAllArray.
	 */
	public ArrayList<String> getPhoneNumber() {
		return aPhoneNumber;
	}

	public ArrayList<String> getEmail() {
		return aEmail;
	}

	public ArrayList<String> getWebAddress() {
		return aWebAddress;
	}

	/**
	 * Entries come out grouped as e-mail, then web, then phone, each group in found order;
	 * menuSize is passed unchanged to every entry.
	 */
	public ArrayList<PDialogList.CDialogData> getAllArray(Context context, int menuSize) {
		ArrayList<PDialogList.CDialogData> aCDD = new ArrayList<PDialogList.CDialogData>();
		for (int i = 0; i < aEmail.size(); i++) {
			aCDD.add(new PDialogList.CDialogData(context, R.drawable.dialog_email,
					MENU_EMAIL + aEmail.get(i), menuSize));
		}
		for (int i = 0; i < aWebAddress.size(); i++) {
			aCDD.add(new PDialogList.CDialogData(context, R.drawable.dialog_browser,
					MENU_URL + aWebAddress.get(i), menuSize));
		}
		for (int i = 0; i < aPhoneNumber.size(); i++) {
			aCDD.add(new PDialogList.CDialogData(context, R.drawable.dialog_dialer,
					MENU_DIALER + aPhoneNumber.get(i), menuSize));
		}

		return aCDD;
	}

}
