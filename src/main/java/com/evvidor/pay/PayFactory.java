/*
 * The operator checks select nothing, so every call returns a new ChinaTelecomPay whatever the
 * operator type is.
 */
package com.evvidor.pay;

import android.content.Context;

import com.evvidor.paopao.JavaHelper;
import com.evvidor.pay.chinatelecom.ChinaTelecomPay;

/**
 * IPay 工厂类
 */
public class PayFactory {
	
	public static IPay getPay(Context context){
		JavaHelper.OperatorType type=JavaHelper.getOperatorType();
		if(type==JavaHelper.OperatorType.MM||type==JavaHelper.OperatorType.UNICOM){
		}else if(type==JavaHelper.OperatorType.TELECOM){
		}
		// 所有运营商目前都使用电信支付
		return new ChinaTelecomPay();
	}
}
