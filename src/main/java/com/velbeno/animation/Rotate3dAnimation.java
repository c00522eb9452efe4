/*
 * Animates a view by rotating it in 3D about one axis while moving it along the camera's depth
 * axis. initialize creates the Camera that applyTransformation uses, so frames can only be applied
 * after the framework has initialized the animation. Each frame interpolates the angle and applies
 * the camera translation and rotation. It then copies the resulting matrix into the Transformation
 * and shifts that matrix so the turn happens about the pivot, not the view's top-left corner.
 */
package com.velbeno.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotate3dAnimation
 */
public final class Rotate3dAnimation extends Animation {

    /**
     * Axis selectors compared against axis in applyTransformation; any other value applies only
     * the depth translation.
     */
    public final static int AXIS_X = 0;
    public final static int AXIS_Y = 1;
    public final static int AXIS_Z = 2;

    private final float fromDegrees;
    private final float toDegrees;
    private final float pivotX;
    private final float pivotY;
    private final float depth;
    private final int axis;
    private final boolean reverse;
    private Camera camera;

    private Rotate3dAnimation(float fromDegrees, float toDegrees,
                             float pivotX, float pivotY, float depth,
                             int axis, boolean reverse) {

        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
        this.axis = axis;
        this.reverse = reverse;
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
        camera.setLocation(0.0F, 0.0F, -180.0F);
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        final float FROM_DEGREES = fromDegrees;
        // Linear blend of the two angles by the interpolated time, e.g. from 0 to 90 at 0.5 gives
        // 45.
        final float degrees = FROM_DEGREES + (toDegrees - FROM_DEGREES) * interpolatedTime;
        final float PIVOT_X = pivotX;
        final float PIVOT_Y = pivotY;
        final Camera CAMERA = camera;

        final Matrix MATRIX = transformation.getMatrix();

        // save and restore bracket this frame's changes so translations and rotations do not pile
        // up across frames.
        CAMERA.save();
        // With reverse the depth grows from 0 to depth over the run; otherwise it shrinks from
        // depth to 0.
        if (reverse) {
            CAMERA.translate(0, 0, depth * interpolatedTime);
        } else {
            CAMERA.translate(0, 0, depth * (1 - interpolatedTime));
        }

        if (AXIS_X == axis) {
            CAMERA.rotateX(degrees);
        } else if (AXIS_Y == axis) {
            CAMERA.rotateY(degrees);
        } else if (AXIS_Z == axis) {
            CAMERA.rotateZ(degrees);
        }
        CAMERA.getMatrix(MATRIX);
        CAMERA.restore();


        // Moving the pivot to the origin before the camera matrix and back after it makes the
        // rotation turn about (pivotX, pivotY).
        MATRIX.preTranslate(-PIVOT_X, -PIVOT_Y);
        MATRIX.postTranslate(PIVOT_X, PIVOT_Y);
    }
}
