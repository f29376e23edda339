/*
 * The game's main activity: onCreate prepares preferences, records when play last started, has
 * JavaHelper detect the carrier and starts the background service. The public sendMessage and
 * phone methods only post to the handler, so the dialogs, toasts and billing UI they lead to
 * always run on the main thread, whichever thread calls them. sendWxTxt needs no handler and sends
 * a WeChat text request at once.
 */
package com.evvidor.paopaolong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;

import com.evvidor.paopao.JavaHelper;
import com.evvidor.paopaolong.service.PaopaoService;
import com.evvidor.paopaolong.service.SharedPreferencesUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PaopaoActivity extends Cocos2dxActivity {
	// Created with the activity, so messages sent from the GL thread are handled on the main thread.
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Constants.WHAT_PAYINIT:
				JavaHelper.initPayUi();
				break;
			case Constants.WHAT_PAYSTART:
				// msg.obj holds the pay code and arg1 the pay type, packed this way by
				// sendMessage(int, String, int).
				JavaHelper.startPayUI((String) msg.obj, msg.arg1);
				break;
			case Constants.WHAT_PAYFAIL:
				Toast.makeText(PaopaoActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				break;
			case Constants.WHAT_GAMEMORE:
				EgamePay.moreGame(PaopaoActivity.this);
				break;
			case Constants.WHAT_GAMEEXIT:
				new AlertDialog.Builder(PaopaoActivity.this).setMessage("确定退出游戏吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// gameExit is handed to the engine's GL thread and finish()
								// follows at once, without waiting for it to run.
								runOnGLThread(new Runnable() {

									@Override
									public void run() {
										JavaHelper.gameExit();
									}
								});
								finish();
							}
						}).setNegativeButton("取消", null).show();
				break;
			case Constants.WHAT_SHOWPHONE:
				// Final so that the click listener below can capture it.
				final String phone = (String) msg.obj;
				new AlertDialog.Builder(PaopaoActivity.this).setMessage("拨打客服电话：" + phone)
						.setPositiveButton("拨打", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// ACTION_DIAL only opens the dialler with the number filled in and
								// places no call, so no call permission is used.
								startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
							}
						}).setNegativeButton("取消", null).show();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first: every SharedPreferencesUtils call dereferences the preferences this
		// sets, so setValue would throw a NullPointerException without it.
		SharedPreferencesUtils.init(this);
		// PaopaoService counts the days without play from this time.
		SharedPreferencesUtils.setValue(PaopaoService.PLAY_LAST_TIME, System.currentTimeMillis());
		JavaHelper.iniChinaUnion(this);
		// SERVICE_NAME is an action, not a class; setPackage keeps the intent inside this app, and
		// Android 5.0 and later reject startService with an implicit intent.
		startService(new Intent(Constants.SERVICE_NAME).setPackage(getPackageName()));
	}

	public void sendMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	public void sendMessage(int what, String code, int type) {
		// The pay type goes into arg1 and arg2 is unused, matching how WHAT_PAYSTART unpacks it.
		handler.obtainMessage(what, type, 0, code).sendToTarget();
	}

	public void phone(String phone) {
		handler.obtainMessage(Constants.WHAT_SHOWPHONE, phone).sendToTarget();
	}

	/**
	 * drama becomes the text body and cmd is used directly as the WeChat scene, for example
	 * WXSceneTimeline.
	 */
	public void sendWxTxt(String title, String drama, String desc, int cmd) {
		IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APPID, false);
		WXTextObject textObject = new WXTextObject();
		textObject.text = drama;
		WXMediaMessage message = new WXMediaMessage(textObject);
		message.title = title;
		message.description = desc;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction id, unless two
		// are sent in the same millisecond.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		req.scene = cmd;
		api.sendReq(req);
	}
}
