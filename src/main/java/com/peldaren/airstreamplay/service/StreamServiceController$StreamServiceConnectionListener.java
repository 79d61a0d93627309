package com.peldaren.airstreamplay.service;

/**
 * Interface for receiving service connection success or failed callbacks.
 */
public interface StreamServiceController$StreamServiceConnectionListener {

	/**
	 * Called after binding, or at once when the service is already bound.
	 */
	public void onConnectionSuccess();
	// May happen when the service is 
	// already running, but service binding is established
	public void onConnectionFailed();
}
