/*
 * Detaches a ViewModel's LiveData fields from the given lifecycle owners by reflection, then
 * repeats the process for each child view model of a BaseViewModel. Fields are gathered from the
 * model's class and each superclass up to, but not including, ViewModel. VersionedLiveData fields
 * lose all observers and go back to their default value. Other LiveData fields lose only the
 * observers tied to the owner and the parent owner. Any failure is printed and swallowed.
 */
package com.velbeno.mvvm;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;

import com.kwai.app.common.utils.VersionedLiveData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

final class ViewModelCleaner {

	public static void clearLiveData(@NonNull ViewModel dataModel
		, @NonNull LifecycleOwner lifecycleOwner
		, @Nullable LifecycleOwner parentLifecycleOwner) {
		try {
			Class clazz = dataModel.getClass();
			List<Field> liveDataList = new ArrayList<>();
			// The walk stops at ViewModel, so fields declared on ViewModel itself are never
			// scanned.
			while (clazz != ViewModel.class) {
				Field[] fields = clazz.getDeclaredFields();
				for (Field field : fields) {
					if (LiveData.class.isAssignableFrom(field.getType())) {
						// Needed so that private fields of subclasses can be read.
						field.setAccessible(true);
						liveDataList.add(field);
					}
				}
				clazz = clazz.getSuperclass();
			}
			for (Field f : liveDataList) {
				try {
					LiveData data = (LiveData)f.get(dataModel);
					if(data instanceof VersionedLiveData) {
						((VersionedLiveData)data).clearObservers();
						((VersionedLiveData)data).setValue(((VersionedLiveData)data).defaultValue);
					} else if (data != null) {
						// A null field has no observers and is skipped.
						data.removeObservers(lifecycleOwner);
						if(parentLifecycleOwner != null) {
							data.removeObservers(parentLifecycleOwner);
						}
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			if(dataModel instanceof BaseViewModel) {
				LongSparseArray<BaseViewModel> viewModels = ((BaseViewModel)dataModel).getChildren();
				for(int i = 0; i < viewModels.size(); i++) {
					// Each child is cleared against the same owners, so nested view models are
					// detached as well.
					clearLiveData(viewModels.valueAt(i), lifecycleOwner, parentLifecycleOwner);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
