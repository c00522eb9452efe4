/*
 * Fresco-backed image view that dims on press and when disabled, like YodaImageView, and swaps its
 * image between two stored URLs when its selected state changes.
 */
package com.kwai.yoda.view;

import android.content.Context;

public class YodaURLImageView extends URLImageView {

    private String normalUrl;
    private String selectedUrl;

    private float enabledAlpha = 1;
    private float disabledAlpha = 0.4f;

    public YodaURLImageView(Context context) {
        super(context);
    }


    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (isEnabled()) {
            setAlpha(pressed && isClickable() ? disabledAlpha : enabledAlpha);
        } else {
            setAlpha(disabledAlpha);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The stored URLs take effect only here; setNormalUrl and setSelectedUrl do not reload the
        // current image.
        setImageURI(selected ? selectedUrl : normalUrl);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? enabledAlpha : disabledAlpha);
    }

    public void setNormalUrl(String normalUrl) {
        this.normalUrl = normalUrl;
    }

    public void setSelectedUrl(String selectedUrl) {
        this.selectedUrl = selectedUrl;
    }
}
