/*
 * An enum of two states, RUNNING and PAUSE, with no extra data.
 */
package com.ralvavex.screen.util;

public enum LockStatus {
	RUNNING, PAUSE
}
