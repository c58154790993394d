/*
 * Sends a statistics report on a background thread. On first use, report resolves the channel and
 * caches it in a static field shared by all calls. The channel comes from an asset file or from a
 * manifest meta-data entry, depending on a string resource. It then adds the package name, channel
 * and each non-null argument to a base JSON object and posts it to SERVER_URL.
 */
package com.talmevio.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talmevio.library.jsonrpc.ProtocolData;
import com.talmevio.mmdllk.R;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：		统计上报
 */
public class ReportManager {
	
	public static final String METHOD_CATE = "client";
	
	public static final String SERVER_URL = "http://report.example/report/do";
	
	/**
	 * A null or empty cached value makes the next report resolve the channel again.
	 */
	private static String mChannel;
	
	public static void report(final Context context, final String status
			, final String goodsName, final String code, final String tradeId
			, final String point, final String amount) {
		
		// Runs off the caller's thread so the network request does not block it; any exception is
		// only printed.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (mChannel == null || mChannel.length() == 0) {
					if (context.getResources().getString(R.string.Channel_value).equals("yuanlang")) {
						mChannel = readAssetsFileString(context);
					} else {
						mChannel = getMetaValue(context, "UMENG_CHANNEL");
					}
				}
				try {
					JSONObject body = ProtocolData.getBaseJsonObject(context);
					body.put("package", context.getPackageName());
					body.put("channel", mChannel);
					// A null argument is left out of the body rather than sent as a JSON null.
					if (status != null)		body.put("status", status);
					if (goodsName != null)	body.put("goodsName", goodsName);
					if (code != null)		body.put("code", code);
					if (tradeId != null)	body.put("tradeId", tradeId);
					if (point != null)		body.put("point", point);
					if (amount != null)		body.put("amount", amount);
					ProtocolData protocol = new ProtocolData(context);
					protocol.doRequest(context, SERVER_URL, METHOD_CATE, body);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	

	 /**
     * 从assets读取渠道信息
     */
	 public static String readAssetsFileString(Context context) {
	    	String ParamsResult = "";
			//获取读取配置文件参数。
			try {
				InputStream inputStream = context.getAssets().open("YL_ChannelInfo");
				int size = inputStream.available();
				byte[] buffer = new byte[size];
				inputStream.read(buffer);
				inputStream.close();
				ParamsResult = new String(buffer);
				// Splits on either ':' or ';' and keeps the fourth field; e.g. "a:b;c:d" yields d,
				// and fewer than four fields yield an empty string.
				String[] array = ParamsResult.split(":|;");
				if (array.length >= 4) {
					ParamsResult = array[3];
				} else{
					ParamsResult = "";
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
	    	return ParamsResult;
		}
	
	/**
	 * Returns the string stored under metaKey in the application's manifest meta-data. It returns
	 * null when the context or key is null, the package is not found, or no such entry exists.
	 */
	public static String getMetaValue(Context context,String metaKey) {  
        ApplicationInfo appInfo = null;  
        String value = null;
        try {  
        	if(context != null && metaKey != null) {
        		appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        		if(appInfo != null) {
        			Bundle metaData = appInfo.metaData;
        			if(metaData != null) {
        				value = metaData.getString(metaKey);
        			}
        		}
        	}
        } catch(PackageManager.NameNotFoundException e) {  
        	
        }  
        return value;
    }
	

}
