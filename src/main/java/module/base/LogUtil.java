package module.base;

import android.util.Log;

/**
 * Debug logging under one tag.
 */
public class LogUtil {

	private static final String TAG = "EvteRen";

	public static void debug(String message) {
		Log.d(TAG, message);
	}
}
