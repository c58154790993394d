package com.talmevio.library.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

/**
 * 插件：类名写在manifest里与插件同名的meta-data中（如PAY_SDK之于支付）
 */
public class SdkPlugin {

	/**
	 * Returns false when the manifest names no class for the plugin; otherwise calls the static
	 * method and returns true unless it answered false. Lookup and call failures are thrown.
	 */
	public static boolean runExistPluginWithMethod(Context context, String plugin, String method,
			Class<?>[] types, Object[] args) throws Exception {
		ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA);
		// An app with no meta-data counts as no plugin, like a missing or empty name.
		String className = ai.metaData == null ? null : ai.metaData.getString(plugin);
		if (className == null || className.length() == 0) {
			return false;
		}
		// getMethod finds only public methods whose parameter types match types exactly.
		Method m = Class.forName(className).getMethod(method, types);
		// The null receiver requires a static method.
		Object ret = m.invoke(null, args);
		// void and non-Boolean returns count as true.
		return !Boolean.FALSE.equals(ret);
	}
}
