/*
 * A ViewPager subclass that declares both setCurrentItemInternal overloads public and passes each
 * to ViewPager unchanged, so callers can jump to a page with the smooth-scroll, always and
 * velocity options.
 */
package android.support.v4.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class KwaiViewPager extends ViewPager {
    public KwaiViewPager(@NonNull Context context) {
        super(context);
    }

    public KwaiViewPager(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
        super.setCurrentItemInternal(item, smoothScroll, always);
    }

    @Override
    public void setCurrentItemInternal(int item, boolean smoothScroll, boolean always,
            int velocity) {
        super.setCurrentItemInternal(item, smoothScroll, always, velocity);
    }
}
