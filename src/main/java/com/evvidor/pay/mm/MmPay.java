/*
 * All three methods have empty bodies, so the listener passed to init or pay is never called back.
 */
package com.evvidor.pay.mm;

import com.evvidor.pay.IPay;
import com.evvidor.pay.IPayListener;

public class MmPay implements IPay{
	private static final String TAG="MmPay";
	@Override
	public void init(String appId, String appKey, IPayListener listener) {
		
	}

	@Override
	public void pay(String payCode, int paytype,final IPayListener listener) {
		
	}

	@Override
	public void exit() {
		
	}

}
