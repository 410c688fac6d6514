/*
 * Declares one no-argument void method, onFinished, for implementers to supply.
 */
package com.quararex.client.services;

public interface FinishedCallback {
	
	public void onFinished();
}
