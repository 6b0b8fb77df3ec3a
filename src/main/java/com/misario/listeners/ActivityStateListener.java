/*
 * Single-method callback through which implementers receive a pause notification.
 */
package com.misario.listeners;

public interface ActivityStateListener {

	 void onPause();

}
