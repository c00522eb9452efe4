package com.velbeno.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Custom {@link SurfaceHolder} implementation that delegates to a wrapped holder
 * and keeps a {@link GLSurfaceView} registered as the last callback.
 */
public final class GlSurfaceHolderWrapper implements SurfaceHolder {


    /**
     * Wrapped SurfaceHolder instance.
     */
    final SurfaceHolder surfaceHolder;


    /**
     * GLSurfaceView that should be added as a callback to the
     * surface holder when one is added.
     */
    final GLSurfaceView glSurfaceView;

    /**
     * Construct a wrapper around the specified {@link SurfaceHolder} instance.
     */
    public GlSurfaceHolderWrapper(
            SurfaceHolder surfaceHolder,
            GLSurfaceView glSurfaceView) {
        // Every method dereferences surfaceHolder, and addCallback passes glSurfaceView to it on
        // each call.
        this.surfaceHolder = surfaceHolder;
        this.glSurfaceView = glSurfaceView;
    }

    /**
     * Add a {@link Callback} interface for this holder.
     */
    @Override
    public final void addCallback(Callback callback) {
        // Add the callback to the wrapped holder.
        surfaceHolder.addCallback(callback);

        // Remove the glSurfaceView from the list of callbacks so
        // it's only registered once.
        surfaceHolder.removeCallback(glSurfaceView);

        // Add it to the end of the callback list so that it's called
        // after the other callbacks.
        surfaceHolder.addCallback(glSurfaceView);
    }

    /**
     * Remove a {@link Callback} interface for this holder.
     */
    @Override
    public final void removeCallback(Callback callback) {
        // This does not re-append glSurfaceView. Removing glSurfaceView itself unregisters it
        // until the next addCallback puts it back at the end.
        surfaceHolder.removeCallback(callback);
    }

    /**
     * Return true if the surface is currently being created.
     */
    @Override
    public final boolean isCreating() {
        return surfaceHolder.isCreating();
    }

    /**
     * Set the type of this Surface.
     */
    @Override
    public final void setType(int type) {
        surfaceHolder.setType(type);
    }

    /**
     * Set the fixed size of the drawing surface.
     */
    @Override
    public final void setFixedSize(int width, int height) {
        surfaceHolder.setFixedSize(width, height);
    }

    /**
     * Control whether the surface size should be automatically determined
     * by the normal UI layout.
     */
    @Override
    public final void setSizeFromLayout() {
        surfaceHolder.setSizeFromLayout();
    }

    /**
     * Set the pixel format of the surface.
     */
    @Override
    public final void setFormat(int format) {
        surfaceHolder.setFormat(format);
    }

    /**
     * Set whether the screen should stay on while the surface is shown.
     */
    @Override
    public final void setKeepScreenOn(boolean screenOn) {
        surfaceHolder.setKeepScreenOn(screenOn);
    }

    /**
     * Delegates to the wrapped holder.
     */
    @Override
    public final Canvas lockCanvas(){
        // Canvases come from the wrapped holder, so each one must be posted back to the same
        // underlying holder.
        return surfaceHolder.lockCanvas();
    }

    /**
     * Delegates to the wrapped holder.
     */
    @Override
    public final Canvas lockCanvas(Rect dirty) {
        return surfaceHolder.lockCanvas(dirty);
    }

    /**
     * Delegates to the wrapped holder.
     */
    @Override
    public final void unlockCanvasAndPost(Canvas canvas) {
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    /**
     * Simply return the surface frame of the wrapped SurfaceHolder
     */
    @Override
    public final Rect getSurfaceFrame() {
        return surfaceHolder.getSurfaceFrame();
    }

    @Override
    public final Surface getSurface() {
        // Returns the wrapped holder's Surface as it is, the same one glSurfaceView renders into.
        return surfaceHolder.getSurface();
    }

}
