/*
 * Registers as one SurfaceTextureListener and relays each surface callback to every listener in
 * the set, in insertion order.
 */
package com.velbeno.utility.listener;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public final class TextureListenerSet extends ListenerSet<TextureView.SurfaceTextureListener>
        implements TextureView.SurfaceTextureListener {
    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // An exception from one listener stops the loop, so the listeners after it miss that
        // callback.
        for (TextureView.SurfaceTextureListener listener : this.listeners) {
            listener.onSurfaceTextureAvailable(surfaceTexture, width, height);
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        for (TextureView.SurfaceTextureListener l : this.listeners) {
            l.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The non-short-circuit |= notifies every listener even after one returns true; the result
        // is true if any listener returned true, and false for an empty set.
        boolean ret = false;
        for (TextureView.SurfaceTextureListener l : this.listeners) {
            ret |= l.onSurfaceTextureDestroyed(surfaceTexture);
        }

        return ret;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        for (TextureView.SurfaceTextureListener l : this.listeners) {
            l.onSurfaceTextureUpdated(surfaceTexture);
        }
    }
}
