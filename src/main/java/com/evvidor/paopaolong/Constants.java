/*
 * Message codes that JavaHelper posts through PaopaoActivity.sendMessage, plus app IDs, a service
 * name and the IS_PAY switch, which when false stops initPay and startPay from doing anything.
 */
package com.evvidor.paopaolong;

public class Constants {
	
	public static final int WHAT_SHOWPHONE = 19;
	public static final int WHAT_PAYINIT = 20;
	public static final int WHAT_PAYSTART = 21;
	public static final int WHAT_PAYFAIL = 22;
	public static final int WHAT_GAMEMORE = 23;
	public static final int WHAT_GAMEEXIT = 24;
	public static String WEIXIN_APPID = "YOUR_WEIXIN_APPID";
	public static String TALKDATA_APPID = "YOUR_TALKINGDATA_APPID";
	public static String SERVICE_NAME = "com.evvidor.paopaolong.service";
	public static boolean IS_PAY = true;
}
