/*
 * Billing abstraction: set up with app credentials, pay per product code and type, then exit.
 */
package com.evvidor.pay;

/**
 * 支付接口，由 PayFactory 创建。
 */
public interface IPay {

	void init(String appId, String appKey, IPayListener listener);

	void pay(String payCode, int paytype, IPayListener listener);

	void exit();
}
