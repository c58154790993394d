/*
 * Reports a payment outcome: a pay type on success, or a status code and message on failure.
 */
package com.talmevio.charge;

public interface IChargePayListener 
{
	void onSuccess(int payType);
	void onFailure(int statusCode, String error);
}
