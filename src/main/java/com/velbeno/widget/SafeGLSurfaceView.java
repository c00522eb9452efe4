/*
 * A GLSurfaceView whose getHolder returns a GlSurfaceHolderWrapper built around the real holder,
 * instead of the real holder itself.
 */
package com.velbeno.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

public class SafeGLSurfaceView extends GLSurfaceView {

    protected SurfaceHolder wrappedHolder;

    public SafeGLSurfaceView(Context context) {
        super(context);
        // The field is assigned only after super returns, so a getHolder call made during
        // superclass construction still gets the real holder through the null check below.
        wrappedHolder = new GlSurfaceHolderWrapper(super.getHolder(), this);
    }

    public SafeGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wrappedHolder = new GlSurfaceHolderWrapper(super.getHolder(), this);
    }

    @Override
    public SurfaceHolder getHolder() {
        return wrappedHolder != null ? wrappedHolder : super.getHolder();
    }
}
