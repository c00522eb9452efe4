/*
 * Logging contract covering plain messages, messages with a throwable, and a settable tag.
 */
package com.xiaomi.logging;

public interface Logger {
	public void log(String msg);

	public void logException(String msg, Throwable e);

	public void setTag(String tag);

}
