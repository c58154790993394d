/*
 * Reports an ad request's outcome as a flag plus a JSON object.
 */
package com.talmevio.library.adv;

import org.json.JSONObject;

/**
 * 广告结果回调
 */
public interface AdvCallback {
	void result(boolean result, JSONObject resObj);
}
