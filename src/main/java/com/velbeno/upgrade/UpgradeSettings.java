package com.velbeno.upgrade;

import java.util.ArrayList;
import java.util.List;

/**
 * How one upgrade run behaves. Times are in milliseconds.
 */
public final class UpgradeSettings {
    /** Shows a loading dialog while the check runs, and toasts when there is nothing to do. */
    public boolean showProgress;
    /** Checks only on Wi-Fi. */
    public boolean wifiOnly;
    /** Minimum time between two upgrade dialogs (for checks that are not forced). */
    public long minShowInterval;
    /** Default minimum time since install before the dialog shows. */
    public long installInterval;
    /** Install time to count from; 0 takes the first time the check ran. */
    public long installTime;
    /** Class names of activities over which no dialog shows. */
    public List<String> excludedActivities = new ArrayList<>();
    /** Whether back and outside touches cancel a dialog that is not forced. */
    public boolean dialogOptions = true;
}
