/*
 * Adapts the EgamePay SDK to IPay. init sets the SDK up with the Cocos2dx context and then reports
 * that init has finished. pay sends the pay code as the "toolsAlias" parameter, and the SDK's
 * outcome is reported later through onPayEnd.
 */
package com.evvidor.pay.chinatelecom;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.evvidor.pay.IPay;
import com.evvidor.pay.IPayListener;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 中国电信支付(天翼支付)。
 */
public class ChinaTelecomPay implements IPay{
	@Override
	public void init(String appId, String appKey, IPayListener listener) {
		EgamePay.init(Cocos2dxActivity.getContext());
		listener.onInitFinished();
	}

	@Override
	public void pay(final String payCode, final int paytype,final IPayListener listener)
	{
		HashMap<String,String> payParams = new HashMap<String,String>();
		payParams.put("toolsAlias", payCode);
		// payCode and paytype are captured so that each callback reports which purchase ended.
		EgamePay.pay(Cocos2dxActivity.getContext(), payParams, new EgamePayListener(){
			@Override
			public void paySuccess(Map<String, String> params) {
				
				listener.onPayEnd(payCode, paytype, true);
			}

			@Override
			public void payFailed(Map<String, String> params, int errorInt) {
				// The error code is dropped, so callers see a failure the same way as a cancel.
				listener.onPayEnd(payCode, paytype, false);
			}

			@Override
			public void payCancel(Map<String, String> params) {
				listener.onPayEnd(payCode, paytype, false);
			}
		});
	}

	@Override
	public void exit() {}
	
}
