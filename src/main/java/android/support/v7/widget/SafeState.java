/*
 * Overrides the layout-step check so that it only logs an error when the current step shares no
 * bit with the accepted mask, printing both masks in binary.
 */
package android.support.v7.widget;

import com.velbeno.utility.Log;

public final class SafeState extends RecyclerView.State {
    @Override
    final void assertLayoutStep(int accepted) {
        if ((mLayoutStep & accepted) == 0) {
            Log.e("RecyclerView.State", "Layout state should be one of "
                    + Integer.toBinaryString(accepted) + " but it is "
                    + Integer.toBinaryString(mLayoutStep));
        }
    }
}
