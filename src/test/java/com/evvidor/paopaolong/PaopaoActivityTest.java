/*
 * Robolectric tests that launch the app's real launcher activity and then call JavaHelper's static
 * entry points as the engine would. A shadow replaces three JavaHelper methods that report back to
 * the engine, so each call appends a line to the shared callbacks list, and the tests compare that
 * list in order. Because the activity's handler posts to the main looper, each test idles that
 * looper before it checks toasts, dialogs or callbacks. Setup makes the billing SDK fail, resets
 * JavaHelper's operator and sets a subscriber ID, so detection in onCreate yields TELECOM.
 */
package com.evvidor.paopaolong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.egame.terminal.paysdk.EgamePay;

import com.evvidor.paopao.JavaHelper;
import com.evvidor.paopaolong.service.PaopaoService;
import com.evvidor.paopaolong.service.SharedPreferencesUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Plays the engine's native side: calls JavaHelper as the engine does and records its callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaopaoActivityTest.ShadowJavaHelper.class)
public class PaopaoActivityTest {
	/**
	 * Static because the shadow's static methods have no test instance to reach. It is cleared
	 * before each test.
	 */
	static final List<String> callbacks = new ArrayList<String>();
	private PaopaoActivity activity;

	@Implements(JavaHelper.class)
	public static class ShadowJavaHelper {
		@Implementation
		protected static void callbackInitFinished(boolean success, int ispType) {
			callbacks.add("init " + success + " " + ispType);
		}

		@Implementation
		protected static void callbackBillingFinished(boolean success, String code, int payType, boolean isFree) {
			callbacks.add("billing " + success + " " + code + " " + payType + " " + isFree);
		}

		@Implementation
		protected static void gameExit() {
			callbacks.add("gameExit");
		}
	}

	@Before
	public void startFromLauncher() throws Exception {
		callbacks.clear();
		EgamePay.setPaid(false);
		// Puts JavaHelper's static chinaType back to UNKOWN before the activity is created, so
		// each test starts from the same operator state.
		ReflectionHelpers.setStaticField(JavaHelper.class, "chinaType", JavaHelper.OperatorType.UNKOWN);
		// A 46003 prefix is what operatorFromSubscriberId maps to TELECOM, and startsTheGame
		// relies on this value.
		shadowOf(telephony()).setSubscriberId("460030123456789");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.evvidor.paopaolong");
		// Starting whatever class the launch intent names checks that the manifest makes
		// PaopaoActivity the launcher. If it doesn't, the cast below throws.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		activity = (PaopaoActivity) Robolectric.buildActivity(launcher, launch).setup().get();
	}

	@After
	public void restorePay() {
		// IS_PAY is a static flag that billingInitAndPay turns off. Restoring it here keeps later
		// tests on the paying path even if that test fails partway.
		Constants.IS_PAY = true;
	}

	private TelephonyManager telephony() {
		return RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(int button) {
		// performClick runs the button's listener at once; the idle then runs anything that
		// listener posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void startsTheGame() {
		// The Cocos2dxActivity in this build sets this static context in onCreate.
		assertSame(activity, Cocos2dxActivity.getContext());
		assertEquals("泡泡龙", activity.getString(R.string.app_name));
		// onCreate must have written PLAY_LAST_TIME within the last minute.
		assertTrue(System.currentTimeMillis() - SharedPreferencesUtils.getLong(PaopaoService.PLAY_LAST_TIME, 0) < 60000);
		assertEquals(JavaHelper.OperatorType.TELECOM, JavaHelper.getOperatorType());
		Intent service = shadowOf(activity).getNextStartedService();
		// The started intent has only an action and a package, so it is resolved through the
		// manifest to check that it reaches PaopaoService.
		assertEquals(PaopaoService.class.getName(), activity.getPackageManager().resolveService(service, 0).serviceInfo.name);
	}

	@Test
	public void billingInitAndPay() {
		JavaHelper.initPay("appId", "appKey");
		idle();
		// With the TELECOM setup, init reports success with ispType 2.
		assertEquals("[init true 2]", callbacks.toString());

		JavaHelper.startPay("tool1", 3);
		idle();
		// The EgamePay here fails until setPaid(true), and a failure shows this toast but adds no
		// billing callback, so the list keeps one entry.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, callbacks.size());

		EgamePay.setPaid(true);
		JavaHelper.startPay("tool2", 4);
		idle();
		// After setPaid(true) the SDK calls paySuccess, which reports code tool2, type 4 and
		// isFree false.
		assertEquals("billing true tool2 4 false", callbacks.get(1));

		Constants.IS_PAY = false;
		JavaHelper.initPay("appId", "appKey");
		JavaHelper.startPay("tool3", 5);
		// With IS_PAY off, neither initPay nor startPay posts anything to the main looper, and no
		// callback is added.
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		idle();
		assertEquals(2, callbacks.size());
	}

	@Test
	public void exitGameAsksFirst() {
		JavaHelper.exitGame();
		idle();
		// Cancel only closes the dialog: the activity keeps running and gameExit is never called.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		assertTrue(callbacks.isEmpty());

		JavaHelper.exitGame();
		idle();
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// runOnGLThread runs at once here, so gameExit is already recorded when the click returns.
		assertEquals("[gameExit]", callbacks.toString());
	}

	@Test
	public void moreGameOpensTheBillingPage() {
		JavaHelper.moreGame();
		idle();
		// moreGame reaches EgamePay.moreGame, which here only shows this toast.
		assertEquals("更多游戏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callDialogOpensTheDialler() {
		JavaHelper.showCallDailog("10000");
		idle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("10000"));
		click(AlertDialog.BUTTON_POSITIVE);
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries the number as a tel: URI.
		assertEquals("tel:10000", dial.getDataString());
	}

	@Test
	public void deviceId() {
		shadowOf(telephony()).setDeviceId("860000000000001");
		// With an IMEI present, getDeviceId returns it unchanged.
		assertEquals("860000000000001", JavaHelper.getDeviceId());
		shadowOf(telephony()).setDeviceId(null);
		// With no IMEI the result must parse as a UUID; UUID.fromString throws otherwise.
		UUID.fromString(JavaHelper.getDeviceId());
		ReflectionHelpers.setStaticField(Cocos2dxActivity.class, "sContext", null);
		// With no engine context, getDeviceId gives an empty string.
		assertEquals("", JavaHelper.getDeviceId());
	}

	@Test
	public void operatorFromSubscriberId() {
		// Prefix 46001 gives UNICOM, 46000 gives MM, the too-short 4600 also falls to MM, and
		// 46003 gives TELECOM.
		String[][] cases = { { "460010000000000", "UNICOM" }, { "460000000000000", "MM" }, { "4600", "MM" },
				{ "460030000000000", "TELECOM" } };
		for (String[] c : cases) {
			shadowOf(telephony()).setSubscriberId(c[0]);
			JavaHelper.iniChinaUnion(activity);
			// The subscriber ID is the assertion message, so a failure shows which case broke.
			assertEquals(c[0], c[1], JavaHelper.getOperatorType().name());
		}
	}

	@Test
	public void shareToWeixin() {
		JavaHelper.sendWeixin("标题", "正文", "描述", SendMessageToWX.Req.WXSceneTimeline);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		// The WeChat SDK sends the request as an activity start with the request in the extras,
		// and Req(Bundle) rebuilds it from there.
		SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
		assertEquals("标题", req.message.title);
		assertEquals("描述", req.message.description);
		assertEquals("正文", ((WXTextObject) req.message.mediaObject).text);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
	}
}
