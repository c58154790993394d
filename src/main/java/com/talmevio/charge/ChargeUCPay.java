/*
 * Connects the app's JSON charge configuration to the UC game SDK and pay SDK through static
 * methods. onAppCreate registers the pay environment with the Application. init reads appID and
 * appKey from the "ucpay" object on the UI thread, installs callbacks, starts the SDK and then
 * reports the create lifecycle event. pay looks up one charge entry by id, builds a pay Intent and
 * forwards the SDK's outcome to a ChargePayCallback as a flag plus a JSON object holding price,
 * goodName, msg and orderID. Every public method except onAppCreate casts its Context to Activity.
 */
package com.talmevio.charge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.talmevio.library.charge.ChargePayCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeUCPay {
	public static void onAppCreate(Context context){		
	    // The context must be the Application instance, because an Activity fails this cast with
	    // ClassCastException.
	    SDKCore.registerEnvironment((Application)context);	
	}

	public static void init(final Context context, final JSONObject chargeData){
		Activity activity = (Activity) context;
		// The work is posted to the UI thread, so init returns before the SDK has been
		// initialised.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If "ucpay", "appID" or "appKey" is missing, the exception is only logged and SDK
				// init is skipped, but the create lifecycle call below still runs.
				try {
					JSONObject chargePay = chargeData.getJSONObject("ucpay");
					String appid = chargePay.getString("appID");
					String appkey = chargePay.getString("appKey");
					ChargeUCPay.init(context, appid, appkey);		
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
		        UCGameSdk.defaultSdk().lifeCycle((Activity)context, ActivityLifeCycle.LIFE_ON_CREATE);			
			}
		});
	}
	
	private static boolean getSimState(Context ctx){
		boolean ret = false;
		TelephonyManager telephonyManager = ((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE));
		// True only when the SIM reports READY, so absent, locked or unknown SIM states give
		// false.
		ret = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
		return ret;
	}
	
	//移动，联通，电信->0,1,2
	/**
	 * 根据MNC返回运营商编号
	 */
	private static int getOperatorByMnc(String mnc){
		
		// A null or empty input falls back to 0, the same result as an unknown code.
		if(TextUtils.isEmpty(mnc)){
			return 0;
		}
		
		int mncode = 0;
		
		// Non-numeric text leaves mncode at 0, which matches no case and also returns 0; for
		// example "46001" parses to 46001 and returns 1.
		try {
			mncode = Integer.parseInt(mnc);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		switch(mncode){
		case 46000:
		case 46002:
		case 46007:
		case 46020:
			return 0;		
		case 46001:
		case 46006:
			return 1;
		case 46003:
		case 46005:
		case 46011:
			return 2;
		}
		// Any code not listed, such as 46099, defaults to 0.
		return 0;
	}
	
    private static String getOperator(Context ctx){
    	String type = "";
    	// Returns "" when the SIM is not ready or the operator is null, and otherwise the raw
    	// operator string.
    	if(getSimState(ctx) == true){    		
	    	TelephonyManager telephonyManager = ((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE));
	    	String operator = telephonyManager.getSimOperator();
	    	if(operator != null){
	    		type = operator;
	    	}
    	}
    	return type;
    }	
    
	private static String getPaycode(Context ctx){
		return "";
	}	
	
	public static void pay(Context context, String chargeID, JSONObject chargeData, ChargePayCallback callback){		
		// params is filled step by step and handed to the callback, and the listeners below
		// capture it because it is effectively final.
		JSONObject params = new JSONObject();
		String goodName = "";
		String price = "";
		
		// Reads ucpay.chargeInfo[chargeID]. If any key is missing, the callback gets false with an
		// empty JSON object and pay returns before contacting the SDK.
		try {
			JSONObject chargePay = chargeData.getJSONObject("ucpay");
				JSONObject chargeInfoList = chargePay.getJSONObject("chargeInfo");
					JSONObject chargeInfo = chargeInfoList.getJSONObject(chargeID);
					goodName = chargeInfo.getString("goodName");
					price = chargeInfo.getString("price");
					chargeInfo.getString("chargeID");
						
			params.put("price", price);
			params.put("goodName", goodName);
		} catch (JSONException e1) {
			e1.printStackTrace();
			callback.result(false, new JSONObject());
			return;
		}
		
		String appname = "";	
        // If the package lookup fails, app_name stays empty and the payment still goes ahead.
        try {  
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);  
            appname = pi.applicationInfo.loadLabel(context.getPackageManager()).toString();  
        } catch (PackageManager.NameNotFoundException e) {   
            e.printStackTrace();  
        }  
                
        final Intent payIntent = new Intent(); 

		payIntent.putExtra("app_name", appname);
		payIntent.putExtra("product_name", goodName);
		// price is parsed as an integer and divided by 100 with truncation, so "1999" becomes "19"
		// and "50" becomes "0". A non-integer price throws NumberFormatException, since this line
		// is outside any try block.
		payIntent.putExtra("order_amount", Integer.parseInt(price)/ 100 + ""); 
		payIntent.putExtra("pay_code", getPaycode(context.getApplicationContext()));
		
	
		// Exceptions thrown by SDKCore.pay itself are only logged, and in that case the callback
		// is not invoked.
		try {
			SDKCore.pay((Activity) context, payIntent, new SDKCallbackListener() {

				@Override
				public void onSuccessful(int state, Response response) {
					// Only response type 101 reports success, with msg and orderID set to empty
					// strings; type 100 and all other types give no callback.
					switch (response.getType()) {
					case 100:
						break;
					case 101:
						response.setMessage("00");
						try{
							params.put("msg", "");
							params.put("orderID", "");
						}catch(JSONException e){
							e.printStackTrace();
						}
							
						callback.result(true, params);
						break;
					default:
						break;
					}
				}

				@Override
				public void onErrorResponse(SDKError error) {
					// A default failure text is used when the SDK gives no message, and params
					// keeps the price and goodName from the lookup above.
					String msg = error.getMessage();
					if(TextUtils.isEmpty(msg)){
						msg = "支付失败";
					}
					try{
						params.put("msg", msg);
						params.put("orderID", "");
					}catch(JSONException e){
						e.printStackTrace();
					}			
					callback.result(false, params);		
				}
			});
			} catch (Exception e) {
				e.printStackTrace();
			}      
	}
	
	private static void init(Context context, String appID, String appKey){
		    //SDK响应回调设置
	        UCGameSdk.defaultSdk().setCallback(1, new SDKCallbackListener(){
	            @Override
	            public void onSuccessful(int statusCode, Response response) {
	                switch (response.getType()) {
	                case 100:
	                    break;
	                case 101:
	                    response.setMessage("00");
						//解析充值订单信息 
						JSONObject ucOrder;
						try 
						{
						    // When the response data is non-empty it is parsed. A missing required
						    // field only logs a JSONException, while EXT_INFO and ATTACH_INFO are
						    // read with optString, so their absence is tolerated.
						    if (! TextUtils.isEmpty(response.getData())) 
						    {  
						    	ucOrder = new JSONObject(response.getData());
						    	ucOrder.getString("CP_ORDER_ID");
						    	ucOrder.getString("TRADE_ID");
						    	ucOrder.getString("PAY_MONEY");
						    	ucOrder.getString("PAY_TYPE");
						    	ucOrder.getString("ORDER_STATUS");
						    	ucOrder.getString("ORDER_FINISH_TIME");
						    	ucOrder.getString("PRO_NAME");
						    	ucOrder.optString("EXT_INFO");
						    	ucOrder.optString("ATTACH_INFO");
						    }
						}
						catch (JSONException e)
						{
						    e.printStackTrace();
						}
						
	                    break;
	                default:
	                    break;
	                }
	            }
	            @Override
	            public void onErrorResponse(SDKError error) {
	            }
	        });		

	        //SDK回调设置
	        UCGameSdk.defaultSdk().setCallback(0, new UCCallbackListener<String>() {

	            @Override
	            public void callback(int statuscode, String msg) {
	                switch (statuscode) {
	                default:
	                    break;
	                }
	            }
	        });		        
	        
	        // Any exception from SDK init is swallowed, so init never reports failure to its
	        // caller.
	        try {
		        //SDK初始化
	        	Bundle mGameParams = new Bundle();
	        	mGameParams.putString("app_id", appID);
	    		mGameParams.putString("app_key", appKey);
	        	UCGameSdk.defaultSdk().init((Activity)context, mGameParams);	
			} catch (Exception e) {
			}
	        
		}

	public static void exitGame(final Context context) throws Exception{

		final Activity activity = (Activity) context;
        UCGameSdk.defaultSdk().exit(activity,new UCCallbackListener<String>(){

            @Override
            public void callback(int statuscode, String data) {
                // Only status 10 finishes the activity and kills the process; any other status
                // leaves the game running.
                if(10 == statuscode){
                    //调用CP的退出接口
            		activity.finish();
            		android.os.Process.killProcess(android.os.Process.myPid());                	
                }                   
            }
		});		
	}
		
	/**
	 * onResume and onPause take an Activity context and forward the matching lifecycle event to
	 * the SDK.
	 */
	public static void onResume(Context context){
		Activity activity = (Activity) context;
        UCGameSdk.defaultSdk().lifeCycle(activity, ActivityLifeCycle.LIFE_ON_RESUME);
	}
	public static void onPause(Context context){
		
		Activity activity = (Activity) context;
        UCGameSdk.defaultSdk().lifeCycle(activity, ActivityLifeCycle.LIFE_ON_PAUSE);		
	} 
}
