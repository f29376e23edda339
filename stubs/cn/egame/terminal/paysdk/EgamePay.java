/*
 * Stand-in for China Telecom's billing SDK, which no registry serves. It charges nothing: every
 * payment fails unless a test's own call to setPaid(true) lets it succeed.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.Map;

public class EgamePay {
	public static final int PAY_FAILED = -1;
	private static boolean paid = false;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Context context) {
	}

	public static void pay(Context context, Map<String, String> params, EgamePayListener listener) {
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, PAY_FAILED);
		}
	}

	public static void moreGame(Activity activity) {
		Toast.makeText(activity, "更多游戏", Toast.LENGTH_SHORT).show();
	}
}
