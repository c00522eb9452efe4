package com.kwai.imsdk;

/**
 * The single filter slot of a sub-business (IMManager.setFilter, ImManagerInternal.eventCallback);
 * nothing calls on it.
 */
public interface ClientHelper {
}
