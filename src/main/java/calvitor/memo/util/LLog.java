package calvitor.memo.util;

/**
 * Every log call in the app goes through here and is discarded.
 */
public class LLog {
	// Logging is disabled; messages are dropped.
	public static void e(String tag, String message) {
	}
}
