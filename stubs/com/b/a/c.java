/* Stand-in for the engine fork's table cell (obfuscated name "c"): c() and b() set its layout and return the cell. */
package com.b.a;

public class c {
	private final Object actor;

	public c(Object actor) {
		this.actor = actor;
	}

	public Object getActor() {
		return actor;
	}

	public c c() {
		return this;
	}

	public c b() {
		return this;
	}
}
