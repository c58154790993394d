package com.talmevio.library.protocol;

/**
 * Holds the secret key that ProtocolData signs reports with. 上报签名用的密钥
 */
public class ProtocolUtils {
	private static final ProtocolUtils sInstance = new ProtocolUtils();

	/**
	 * volatile, so a key set on one thread is seen when signing on another.
	 */
	private volatile String mSecretKey = "";

	public static ProtocolUtils getInstance() {
		return sInstance;
	}

	public void setSecretKey(String key) {
		// null is stored as empty, so getSecretKey never returns null.
		mSecretKey = key == null ? "" : key;
	}

	public String getSecretKey() {
		return mSecretKey;
	}
}
