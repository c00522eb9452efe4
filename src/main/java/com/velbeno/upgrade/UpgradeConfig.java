/*
 * Immutable set of upgrade timing and display settings, copied field by field from a Builder in
 * the private constructor. Every builder mutator and build are private. createDefault is the one
 * path shown that fills each field: a two-day interval, a seven-day startup threshold, zero delay,
 * an empty excluded-pages list, notification on and forced upgrade off.
 */
package com.velbeno.upgrade;

import java.util.ArrayList;
import java.util.List;

public final class UpgradeConfig {

    public final long mInterval;

    public final long mUpgradeNeedStartupTime;

    public final long mDelayTime;

    public final List<String> mExcludedPages;

    public final boolean mShowNotification;

    public final boolean mForceUpgrade;

    public static final class Builder {

        long mInterval;

        long mUpgradeNeedStartupTime;

        long mDelayTime;

        List<String> mExcludedPages;

        boolean mShowNotification;

        boolean mForceUpgrade;

        // two days in milliseconds
        private void resetInterval() {
            mInterval = 172800000L;
        }

        // seven days in milliseconds
        private void resetStartupTime() {
            mUpgradeNeedStartupTime = 604800000L;
        }

        private void resetDelayTime() {
            mDelayTime = 0;
        }

        private void setExcludedPages(List<String> excludedPages) {
            mExcludedPages = excludedPages;
        }

        private void enableShowNotification() {
            mShowNotification = true;
        }

        private void disableForceUpgrade() {
            mForceUpgrade = false;
        }

        private UpgradeConfig build() {
            return new UpgradeConfig(this);
        }

        /**
         * Runs each reset or set step once before build, so no field is left at its Java default.
         * For example, mInterval becomes 172800000 ms, which is 48 hours.
         */
        private static UpgradeConfig createDefault() {
            final Builder builder = new Builder();
            builder.resetInterval();
            builder.resetStartupTime();
            builder.resetDelayTime();
            builder.setExcludedPages(new ArrayList<String>());
            builder.enableShowNotification();
            builder.disableForceUpgrade();
            return builder.build();
        }
    }

    private UpgradeConfig(Builder builder) {
        mInterval = builder.mInterval;
        mUpgradeNeedStartupTime = builder.mUpgradeNeedStartupTime;
        mDelayTime = builder.mDelayTime;
        // Only the list reference is assigned, so this final field points at the same list the
        // builder held, and later changes to that list show through here.
        mExcludedPages = builder.mExcludedPages;
        mShowNotification = builder.mShowNotification;
        mForceUpgrade = builder.mForceUpgrade;
    }
}
