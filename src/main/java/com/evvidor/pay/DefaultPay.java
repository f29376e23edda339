/*
 * Completes every call at once: init reports finished right away, pay reports success
 * synchronously, and exit does nothing.
 */
package com.evvidor.pay;

/**
 * 默认支付，空支付，不做任何操作。
 */
public class DefaultPay implements IPay{

	@Override
	public void init(String appId, String appKey, IPayListener listener) {
		//初始化完成事件回调
		listener.onInitFinished();
	}

	@Override
	public void pay(String payCode, final int paytype, final IPayListener listener) {
		//模拟支付回调
		listener.onPayEnd(payCode, paytype, true);
	}

	@Override
	public void exit() {
		
	}

}
