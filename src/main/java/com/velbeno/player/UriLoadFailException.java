/*
 * Checked exception for a Uri that fails to load, optionally wrapping a cause.
 */
package com.velbeno.player;

public class UriLoadFailException extends Exception {
	public UriLoadFailException() {
		super();
	}

	public UriLoadFailException(Throwable throwable) {
		super(throwable);
	}
}
