/*
 * Adds nothing to BaseViewModel; bindEmptyViewModel binds views to a fresh instance of it.
 */
package com.velbeno.mvvm;

public class EmptyViewModel extends BaseViewModel {
}
