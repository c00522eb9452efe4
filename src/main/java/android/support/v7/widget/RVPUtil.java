/*
 * Exposes RecyclerView's package-private layout-frozen flag and scroll-state setter to callers
 * outside this package.
 */
package android.support.v7.widget;

public class RVPUtil {
    public static boolean isLayoutFrozen(RecyclerView rv) {
        return rv.mLayoutFrozen;
    }

    public static void setScrollState(RecyclerView rv, int state) {
        rv.setScrollState(state);
    }
}
