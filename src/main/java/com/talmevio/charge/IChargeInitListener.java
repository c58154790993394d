/*
 * Callback pair that reports whether charging initialisation succeeded, or failed with a code and
 * message.
 */
package com.talmevio.charge;

public interface IChargeInitListener 
{
	void onSuccess();
	void onFailure(int statusCode, String error);
}
