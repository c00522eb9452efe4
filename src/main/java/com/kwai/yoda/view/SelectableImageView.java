/*
 * Image view loaded by URL that dims to 0.4 alpha when pressed (if clickable) or disabled, and
 * switches between two stored image URLs as its selected state changes.
 */
package com.kwai.yoda.view;

import android.content.Context;

public final class SelectableImageView extends UrlDraweeView {

    private float normalAlpha = 1f;
    private float pressedAlpha = 0.4f;
    private String normalUrl;
    private String selectedUrl;

    public SelectableImageView(Context context) {
        super(context);
    }

    @Override
    public final void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (isEnabled()) {
            setAlpha(pressed && isClickable() ? pressedAlpha : normalAlpha);
        } else {
            setAlpha(pressedAlpha);
        }
    }

    @Override
    public final void setSelected(boolean selected) {
        super.setSelected(selected);
        // Reads the stored URLs only here, so a URL changed through a setter is not shown until
        // the next setSelected call.
        setImageURI(selected ? selectedUrl : normalUrl);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? normalAlpha : pressedAlpha);
    }


    /**
     * Only stores the URL; nothing loads until setSelected runs.
     */
    public final void setNormalUrl(String normalUrl) {
        this.normalUrl = normalUrl;
    }

    public final void setSelectedUrl(String selectedUrl) {
        this.selectedUrl = selectedUrl;
    }
}
