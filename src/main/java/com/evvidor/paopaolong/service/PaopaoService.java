/*
 * Runs a background loop that, every 30 seconds, reads stored heart counts and the last play time
 * and decides whether to post a reminder notification. onStartCommand starts the loop thread once,
 * and the thread calls checkTimer. checkTimer picks a message and hands it to postMessage.
 * postMessage allows each key only once per calendar day, then passes the text to the handler made
 * in onCreate. That handler calls sendNotifMessage on the main thread. The isRunning flag is
 * shared by onStartCommand, the thread and onDestroy.
 */
package com.evvidor.paopaolong.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evvidor.paopaolong.PaopaoActivity;
import com.evvidor.paopaolong.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PaopaoService extends Service {
	private static final String TAG = "PaopaoService";
	public final static String HEART_NUM="HEART_NUM";
	public final static String HEART_MAX="HEART_MAX";
	public final static String HEART_LAST_TIME="HEART_LAST_TIME";
	/**
	 * Thirty minutes in milliseconds; the refill estimate counts one heart per interval.
	 */
	public final static int HEART_EVERY_TIME=30*60*1000;
	public final static String PLAY_LAST_TIME="PLAY_LAST_TIME";
	private boolean isRunning = false;
	/**
	 * With a 30-second sleep, each clock minute usually gets two checks, so the per-day dedup in
	 * postMessage is what stops duplicate notifications.
	 */
	private static final int DELAYER_TIME = 1000 * 30;// 服务间隔时间
	private NotificationManager messageNotificationManager;
	private SimpleDateFormat simpleDateFormat;
	private Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "消息服务被创建===============================");
		SharedPreferencesUtils.init(this);
		messageNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Created in onCreate, which runs on the main thread, so messages sent from the worker
		// thread are handled there.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				sendNotifMessage(msg.obj == null ? "" : msg.obj.toString());
			}

		};
		isRunning = false;
		super.onCreate();
	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Repeated start commands log instead of spawning a second loop thread.
		if (!isRunning) {
			isRunning = true;
			new Thread() {
				@Override
				public void run() {
					Log.i(TAG, "消息定时监听开启===============================");
					// 定时器 检查消息
					while (isRunning) {
						try {
							checkTimer();
							Thread.sleep(DELAYER_TIME);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					Log.i(TAG, "消息定时监听关闭===============================");
				}
			}.start();
		} else {
			Log.e(TAG, "消息服务已经创建===============================");
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// The loop sees this only on its next pass, after the current sleep ends.
		isRunning = false;
		super.onDestroy();
	}


public void checkTimer()
{
	Date date=new Date();
	SharedPreferencesUtils.init(getApplicationContext());
	int hour=Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	int min=Calendar.getInstance().get(Calendar.MINUTE);
	int dayOfWeek=Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	
	long lastPlayTime= SharedPreferencesUtils.getLong(PLAY_LAST_TIME,0);
	// Integer division truncates, so 2.9 days since the last play counts as 2.
	int days=(int) ((date.getTime()-lastPlayTime)/(1000*3600*24));
	
	Log.i(TAG,hour+":"+min+" 几天没玩:"+days);
	
	//体力恢复提醒
	int heartMax= SharedPreferencesUtils.getInt(HEART_MAX);
	int heartNums= SharedPreferencesUtils.getInt(HEART_NUM);
	long heartLastTime=SharedPreferencesUtils.getLong(HEART_LAST_TIME,0);
	Log.i(TAG,heartNums+":"+heartMax+" hearts");
	if(heartNums<heartMax)
	{
		// Example: 3 of 5 hearts with the last refill 70 minutes ago gives 70/30 = 2 added, and
		// 3+2 >= 5 triggers the reminder.
		int heartAdds=(int) ((date.getTime()-heartLastTime)/HEART_EVERY_TIME);
		if(heartAdds+heartNums>=heartMax)
		{
			// The key combines the count and the refill time, so a new reminder is possible only
			// after one of them changes, and then once per day.
			String key=heartNums+""+heartLastTime;
			postMessage(key, "主人，生命全部恢复了，快来和松鼠继续冒险之旅吧！");
		}
	}
	
	// Zero means no play time is stored; the else branch stores now, so the day count starts from
	// the first check.
	if(lastPlayTime!=0)
	{
		int type=0;
		String message="";
		if(days==2)
		{
			type=1;
			message="主银，你都两天没来陪人家玩啦";
		}else if(days==4)
		{
			type=2;
			message="主银，其他的小伙伴要超越您啦，快回来继续冒险";
		}else if(days==8)
		{
			type=3;
			message="主银，您忘了大明湖畔的小松鼠了么";
		}else if(days==16)
		{
			type=4;
			message="主银，新的冒险即将开始，快和我们一起出发吧！";
		}else if(days==31)
		{
			type=5;
			message="主银，小松鼠洗白白了在等你呐~";
		}
		if(!TextUtils.isEmpty(message))
		{
		 // 周末与工作日在不同时间提醒
		 if(dayOfWeek==1||dayOfWeek==7)
		 {
			 // The exact minute must match, so a reminder only fires if a check lands inside that
			 // minute.
			 if(hour==18&&min==10){
			 postMessage(type+"", message);
			 }
		 }else{
			 if(hour==10&&min==0){
				 postMessage(type+"", message);
			 }
		 }
		}
	}else{
		SharedPreferencesUtils.setValue(PLAY_LAST_TIME, System.currentTimeMillis());
	}
}


	public void postMessage(String key ,String message) {
		
		// 同一天同一个key只提醒一次
		String dateText=simpleDateFormat.format(new Date());
		// The yyyy-MM-dd prefix makes the stored flag specific to the day, so the same key can
		// alert again tomorrow.
		key=dateText+key;
		int isAlert= SharedPreferencesUtils.getInt(key,0);
		if(isAlert==0)
		{
			SharedPreferencesUtils.setValue(key,1);
			handler.obtainMessage(0, message).sendToTarget();	
		}
	}

	public void sendNotifMessage(String  obj) {
		Notification messageNotification = new Notification();
		// 定义Notification的各种属性
		messageNotification.icon = R.drawable.icon;
		messageNotification.tickerText = getString(R.string.app_name) + "的新消息";
		messageNotification.defaults = Notification.DEFAULT_SOUND;
		// Auto-cancel removes the notification when the user taps it, which opens PaopaoActivity.
		messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent messageIntent = new Intent(PaopaoService.this,
				PaopaoActivity.class);
		PendingIntent messagePendingIntent = PendingIntent.getActivity(
				PaopaoService.this, 0, messageIntent, 0);
		messageNotification.setLatestEventInfo(PaopaoService.this,
				messageNotification.tickerText, obj,
				messagePendingIntent);

		// The fixed id 2 makes each new reminder replace the previous one.
		messageNotificationManager.notify(2, messageNotification);

	}

}
