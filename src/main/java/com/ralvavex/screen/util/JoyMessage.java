/*
 * Holds one string payload that is set once at construction and never changed.
 */
package com.ralvavex.screen.util;

public class JoyMessage {
	private final String data;

	public JoyMessage(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
