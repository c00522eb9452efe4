package com.kwai.log.biz;

import android.support.annotation.Nullable;

import com.dalraria.android.profile.utils.ElementShowLogger;

/** A page whose list reports the items it shows through its element logger (read by SimpleListCV). */
public interface ILogElementFragment<T> {
    @Nullable
    ElementShowLogger<T> getElementLogger();
}
