/*
 * Callbacks from billing: one when setup ends, one per payment outcome.
 */
package com.evvidor.pay;

/**
 * 支付结果回调。
 */
public interface IPayListener {

	void onInitFinished();

	void onPayEnd(String payCode, int paytype, boolean isSuccess);
}
