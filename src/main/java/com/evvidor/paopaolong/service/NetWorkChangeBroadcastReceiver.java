/*
 * Whenever a broadcast arrives, starts the service whose action is Constants.SERVICE_NAME, limited
 * to this app's own package by setPackage.
 */
package com.evvidor.paopaolong.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvidor.paopaolong.Constants;

public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {
		ctx.startService(new Intent(Constants.SERVICE_NAME).setPackage(ctx.getPackageName()));  
	}
}
