/*
 * BaseViewModel holding a single public item of any type.
 */
package com.velbeno.mvvm;

public class SimpleItemViewModel<T> extends BaseViewModel {
	public T item;

	public SimpleItemViewModel(T item) {
		this.item = item;
	}
}
