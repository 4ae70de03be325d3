/*
 * Time formats, with the two constants _12 and _24.
 */
package com.ralvavex.screen.objects.clock;

public enum TimeFormat {
	_12, _24
}
