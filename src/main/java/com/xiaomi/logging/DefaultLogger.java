/*
 * Logger whose log and logException discard their input; setTag only replaces the stored tag.
 */
package com.xiaomi.logging;

public final class DefaultLogger implements Logger {
	private String tag = "xiaomi";

	@Override
	public final void log(String msg) {
	}

	@Override
	public final void logException(String msg, Throwable e) {
	}

	@Override
	public final void setTag(String tag) {
		this.tag = tag;
	}
}
