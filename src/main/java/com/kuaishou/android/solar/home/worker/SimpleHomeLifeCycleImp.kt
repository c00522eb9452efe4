package com.kuaishou.android.solar.home.worker

/**
 * A home step that overrides only the stages it needs.
 */
open class SimpleHomeLifeCycleImp : HomeLifeCycle()
