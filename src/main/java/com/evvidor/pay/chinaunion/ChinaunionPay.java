/*
 * Every method is empty, so init never calls onInitFinished and pay never calls onPayEnd.
 */
package com.evvidor.pay.chinaunion;

import com.evvidor.pay.IPay;
import com.evvidor.pay.IPayListener;

/**
 * 中国联通：无法使用。
 */
public class ChinaunionPay implements IPay {

	@Override
	public void init(String appId, String appKey, IPayListener listener) {
	}

	@Override
	public void pay(String payCode,int paytype, IPayListener listener) {
	}

	@Override
	public void exit() {
	}

}
