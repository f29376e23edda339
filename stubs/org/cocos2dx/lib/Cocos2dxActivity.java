/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity, which no registry serves. It keeps only the
 * members the project calls; it loads no native library and has no GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private static Context sContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	public static Context getContext() {
		return sContext;
	}

	/** Runs the task at once: there is no GL thread here. */
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
