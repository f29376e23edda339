/*
 * Static bridge between native game code and the Android side, exchanging calls both ways. Most
 * methods cast the current context to PaopaoActivity and post a Constants message code to it,
 * printing any exception instead of throwing. Payment runs in two steps: initPay stores the app ID
 * and key that initPayUi later passes to the IPay from PayFactory, and startPay posts a request
 * while startPayUI runs the payment and reports success to native code. iniChinaUnion fills the
 * shared chinaType from the SIM subscriber ID.
 */
package com.evvidor.paopao;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.evvidor.paopaolong.Constants;
import com.evvidor.paopaolong.PaopaoActivity;
import com.evvidor.paopaolong.service.PaopaoService;
import com.evvidor.paopaolong.service.SharedPreferencesUtils;
import com.evvidor.pay.IPay;
import com.evvidor.pay.IPayListener;
import com.evvidor.pay.PayFactory;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

public class JavaHelper {
	private static final String TAG = "JavaHelper";
	private static String mmAppId;
	private static String mmAppkey;
	/**
	 * Starts as UNKOWN and changes only when iniChinaUnion matches a known code.
	 */
	private static OperatorType chinaType = OperatorType.UNKOWN;
	
	public static void exitGame() {
		
		// A null context or one that is not a PaopaoActivity throws here; the catch only prints
		// it, so the caller gets no signal.
		try {
			((PaopaoActivity) PaopaoActivity.getContext()).sendMessage(Constants.WHAT_GAMEEXIT);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void moreGame() {
		try {
			((PaopaoActivity) PaopaoActivity.getContext()).sendMessage(Constants.WHAT_GAMEMORE);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
		
	public static void showCallDailog(String phone) {
		try {
			((PaopaoActivity) PaopaoActivity.getContext()).phone(phone);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Uses a random UUID when the telephony ID is empty, so that value differs on every call; if
	 * the lookup throws, the empty string is returned.
	 */
	public static String getDeviceId() {
		String deviceId = "";
		try {
			
			TelephonyManager mTm = (TelephonyManager) Cocos2dxActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = mTm.getDeviceId();
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = UUID.randomUUID().toString();
			}
			Log.d(TAG, "deivceId:"+deviceId);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return deviceId;
	}
	
	public static void updateHearts(int maxHearts, int hearts, boolean updateTime) {
		SharedPreferencesUtils.setValue(PaopaoService.HEART_MAX, maxHearts);
		SharedPreferencesUtils.setValue(PaopaoService.HEART_NUM, hearts);
		// The last-heart timestamp is rewritten only when updateTime is true, so the counts can
		// change without moving that time.
		if (updateTime) {
			SharedPreferencesUtils.setValue(PaopaoService.HEART_LAST_TIME, System.currentTimeMillis());
		}
	}
	
	public static void sendWeixin(String title, String drama, String desc, int cmd) {
		try {
			((PaopaoActivity) PaopaoActivity.getContext()).sendWxTxt(title, drama, desc, cmd);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/************************pay to billing*******************************************/
	public static void initPay(String appId, String appkey) {
		// With IS_PAY false nothing is stored, leaving mmAppId and mmAppkey null for initPayUi.
		if (Constants.IS_PAY) {
			Log.d(TAG, "appId:" + appId);
			mmAppId = appId;
			mmAppkey = appkey;
			
			try {
				((PaopaoActivity) PaopaoActivity.getContext()).sendMessage(Constants.WHAT_PAYINIT);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	
	public static void initPayUi() {
		IPay mIPay = PayFactory.getPay(PaopaoActivity.getContext());
		if (mIPay != null) {
			Log.d(TAG, "开始初始化================");
			// Uses the ID and key saved by initPay, so that call must come first.
			mIPay.init(mmAppId, mmAppkey, new IPayListener() {
				
				@Override
				public void onPayEnd(String payCode, int paytype, boolean isSuccess) {
				}
				
				@Override
				public void onInitFinished() {
					Log.d(TAG,"初始化完成＝＝＝＝＝＝＝"+chinaType);
					// Reports a fixed ispType of 2; chinaType is only logged here.
					callbackInitFinished(true, 2);
				}
			});
		}else {
			Log.d(TAG, "初始化失败================");
		}
	}
	
	public static void startPay(String payCode, int paytype) {
		
		if (Constants.IS_PAY) {
			Log.d(TAG, "payCode:" + payCode + " type:" + chinaType);
			try {
				((PaopaoActivity) PaopaoActivity.getContext()).sendMessage(Constants.WHAT_PAYSTART, payCode, paytype);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The parameters are final because the anonymous listener captures payTypex.
	 */
	public static void startPayUI(final String payCode, final int payTypex) {
		final IPay mIPay = PayFactory.getPay(PaopaoActivity.getContext());
		if (mIPay != null) {
			mIPay.pay(payCode, payTypex, new IPayListener() {
				
				@Override
				public void onPayEnd(final String payCode, int paytype, final boolean isSuccess) {
					if (!isSuccess) {
						// A failed payment only posts WHAT_PAYFAIL with an empty code and 0;
						// callbackBillingFinished is not called.
						try {
							((PaopaoActivity) PaopaoActivity.getContext()).sendMessage(Constants.WHAT_PAYFAIL, "", 0);
						}catch(Exception e){
							e.printStackTrace();
						}
					}else {
						
						PaopaoActivity a = (PaopaoActivity) PaopaoActivity.getContext();
						if (a != null) {
							// Success is delivered to native code on the GL thread; with a null
							// context the result is dropped.
							a.runOnGLThread(new Runnable() {
								
								@Override
								public void run() {
									Log.d(TAG, "callbackBillingFinished＝＝＝＝＝＝＝！");
									callbackBillingFinished(isSuccess, payCode, payTypex, false);
								}
							});
						}
						
					}
				}
				
				@Override
				public void onInitFinished() {
				}
			});
		}
	}
	
	/**
	 * Takes the characters at index 3 and 4 of the subscriber ID as the network code, e.g. an ID
	 * starting "12306" gives "06" and UNICOM. An unmatched code or an ID shorter than 5 characters
	 * leaves chinaType as it was.
	 */
	public static void iniChinaUnion(Context context) {
		try {
			TelephonyManager mTelephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String subscriberId = mTelephonyManager.getSubscriberId();
			if (subscriberId != null) {
				if (subscriberId.length()>=5) {
					String mnc =subscriberId.substring(3,5);
					if (mnc == null) {
						chinaType = OperatorType.UNKOWN;
					} else if (mnc.equals("00") || mnc.equals("02")
							|| mnc.equals("07") || mnc.equals("20")) {
						chinaType = OperatorType.MM;
					} else if (mnc.equals("06") || mnc.equals("01")) {
						chinaType = OperatorType.UNICOM;
					} else if (mnc.equals("03") || mnc.equals("05")) {
						chinaType = OperatorType.TELECOM;
					}
				}
				
				Log.d(TAG, "init chinaType:" + chinaType);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static native void callbackInitFinished(boolean success, int ispType);
	
	public static native void callbackBillingFinished(boolean success,String code, int payType, boolean isFree);
	
	/**
	 * Maps chinaType to an int: UNKOWN gives 0, MM 1, TELECOM 2 and UNICOM 3.
	 */
	private static int getOperaterType() {
		int type = 0;
		if (chinaType != OperatorType.UNKOWN) {
			if (chinaType == OperatorType.MM) {
				type = 1;
			}else if (chinaType == OperatorType.TELECOM) {
				type = 2;
			}else if (chinaType == OperatorType.UNICOM) {
				type = 3;
			}
		}
		
		return type;
		
	}
	
	public enum OperatorType {
		UNKOWN,
		MM, // 移动
		TELECOM, // 电信
		UNICOM // 联通
	}
	
	public static OperatorType getOperatorType() {
		return chinaType;
	}
	
	public static native void gameExit();
}
