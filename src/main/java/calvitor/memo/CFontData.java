/*
 * Looks up text sizes by screen-size class and role, and typefaces by number. getFoneSize picks
 * one of four size tables from CMultiResolution's screen size and falls back to the 480 table for
 * any other class. Each table maps roles 0 to 4 to sizes that shrink from title text to small
 * text.
 */
package calvitor.memo;

import android.graphics.Typeface;

public class CFontData {

	public static final int getFoneSize(CMultiResolution cMR, int num) {
		int fSize = 0;
		
		switch (cMR.getScreenSize()) {
		case CMultiResolution.SCREEN_SIZE_750:
			fSize = getFoneSize750(num);
			break;
		case CMultiResolution.SCREEN_SIZE_480:
			fSize = getFoneSize480(num);
			break;
		case CMultiResolution.SCREEN_SIZE_320:
			fSize = getFoneSize320(num);
			break;
		case CMultiResolution.SCREEN_SIZE_240:
			fSize = getFoneSize240(num);
			break;
		default:
			fSize = getFoneSize480(num);
			break;
		}
		
		return fSize;
	}
	
	/**
	 * Role numbers outside 0 to 4 return the starting value: 14 here, 22 for 320, 32 for 480 and
	 * 36 for 750. For example, a 320 screen with role 1 gives 26.
	 */
	private static final int getFoneSize240(int num) {
		int fSize = 14;
		switch (num) {
		case 0:// 제목 텍스트
			fSize = 23;
			break;
		case 1:// 내용 텍스트
			fSize = 20;
			break;
		case 2:// 내용 주석달기
			fSize = 17;
			break;
		case 3:// 도움말
			fSize = 14;
			break;
		case 4:// 작은 글자
			fSize = 11;
			break;
		}

		return fSize;
	}

	private static final int getFoneSize320(int num) {
		int fSize = 22;
		switch (num) {
		case 0:// 제목 텍스트
			fSize = 30;
			break;
		case 1:// 내용 텍스트
			fSize = 26;
			break;
		case 2:// 내용 주석달기
			fSize = 22;
			break;
		case 3:// 도움말
			fSize = 18;
			break;
		case 4:// 작은 글자
			fSize = 14;
			break;
		}

		return fSize;
	}

	private static final int getFoneSize480(int num) {
		int fSize = 0;
		switch (num) {
		case 0:// 제목 텍스트
			fSize = 42;
			break;
		case 1:// 내용 텍스트
			fSize = 36;
			break;
		case 2:// 내용 주석달기
			fSize = 30;
			break;
		case 3:// 도움말
			fSize = 24;
			break;
		case 4:// 작은 글자
			fSize = 18;
			break;
		default:
			fSize = 32;
			break;
		}
		return fSize;
	}

	private static final int getFoneSize750(int num) {
		int fSize = 36;
		switch (num) {
		case 0:// 제목 텍스트
			fSize = 50;
			break;
		case 1:// 내용 텍스트
			fSize = 43;
			break;
		case 2:// 내용 주석달기
			fSize = 36;
			break;
		case 3:// 도움말
			fSize = 29;
			break;
		case 4:// 작은 글자
			fSize = 22;
			break;
		}
		return fSize;
	}
	
	/**
	 * Number 0 and any number outside 1 to 3 return null; 1 to 3 give the sans-serif, monospace
	 * and serif built-ins.
	 */
	public static final Typeface getFont(int num) {
		Typeface tf = null;
		
		switch (num) {
		case 0:
			break;
		case 1:
			tf = Typeface.SANS_SERIF;
			break;
		case 2:
			tf = Typeface.MONOSPACE;
			break;
		case 3:
			tf = Typeface.SERIF;
			break;
		}
		
		return tf;
	}
}
