/*
 * Declares a single no-argument callback, shakeDetected, which implementers supply for a caller to
 * invoke.
 */
package com.zalbenia.shake;

public interface ShakeInterface {
	public void shakeDetected();
}
