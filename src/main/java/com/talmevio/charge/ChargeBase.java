/*
 * Default charging implementation in which every hook and extra feature does nothing except Init,
 * which logs, and Pay, which at once reports failure code -1 to its listener. PayCancel returns 1
 * and isFree returns false, so callers always get a defined answer.
 */
package com.talmevio.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talmevio.Activity.PlayGameActivity;

public class ChargeBase {
	public ChargeBase(){
	}
	public void onCreate(Activity activity){
	}
	public void onDestroy(Activity activity){

	}
	public void onResume(Activity activity){

	}
	public void onPause(Activity activity){

	}
	public void onActivityResult(int requestCode, int resultCode, Intent data){

	}
	public void Init(Context ctx, IChargeInitListener listener){
		Log.i("charge", "ChargeBase Init");
	}
	public void initCharge(Context ctx){

	}

	/**
	 * The failure is delivered synchronously, before Pay returns, and the listener must be
	 * non-null.
	 */
	public void Pay(IChargePayListener listener, int cost, String chargepointname, String orderid, int timeout){
		// 计费不存在
		listener.onFailure(-1, "计费功能未实现");
	}

	/**
	 * 拦截充值
	 */
	public int PayCancel(){
		return 1;
	} 
	
	/**
	 * 显示默认退出框
	 */
	public void showEGameExit(Context context, PlayGameActivity.ExitCallBack exitCallBack){} 
	
	/**
	 * 是否为免费渠道
	 */
	public boolean isFree(){
		return false;
	}
	
	public void moreGame(Context context){}
}
