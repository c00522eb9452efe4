/*
 * Turns two-finger touch streams into a rotation angle in degrees, reported through
 * OnRotationGestureListener on each move. ACTION_DOWN and ACTION_POINTER_DOWN record the two
 * pointer indices and mark a new gesture. Each ACTION_MOVE with both indices set measures how far
 * the line through the two fingers turned since the previous move and wraps it into -180 to 180.
 * It then calls the listener and stores the current positions for the next move. Lifting a finger
 * clears its index, which stops updates until a finger goes down again.
 */
package com.yalantis.ucrop.view;

import android.support.annotation.NonNull;
import android.view.MotionEvent;

public final class RotationGestureDetector {
    private static final int INVALID_POINTER_ID = -1;
    
    /**
     * Signed turn in degrees since the previous move, not since the gesture began; 0 on the first
     * move of a gesture.
     */
    public float angle;
    
    public OnRotationGestureListener listener;
    public float firstFingerX;
    public float firstFingerY;
    public float secondFingerX;
    public float secondFingerY;

    public int firstPointerIndex;
    public int secondPointerIndex;
    public boolean isNewGesture;

    public RotationGestureDetector(OnRotationGestureListener listener) {
        this.listener = listener;
        this.firstPointerIndex = INVALID_POINTER_ID;
        this.secondPointerIndex = INVALID_POINTER_ID;
    }

    public float getAngle() {
        return this.angle;
    }

    /**
     * Always returns true, so every event is claimed.
     */
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        float newSecondFingerY;
        float newFirstFingerX;
        float newFirstFingerY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.firstFingerX = event.getX();
                this.firstFingerY = event.getY();
                this.firstPointerIndex = event.findPointerIndex(event.getPointerId(0));
                this.angle = 0.0F;
                this.isNewGesture = true;
                break;
            case MotionEvent.ACTION_UP:
                this.firstPointerIndex = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_MOVE:
                // Both pointers must be known, and the event must still hold the second index
                // before getX and getY may read it.
                if (this.firstPointerIndex != INVALID_POINTER_ID && this.secondPointerIndex != INVALID_POINTER_ID && event.getPointerCount() > this.secondPointerIndex) {
                    newFirstFingerX = event.getX(this.firstPointerIndex);
                    newFirstFingerY = event.getY(this.firstPointerIndex);
                    float newSecondFingerX = event.getX(this.secondPointerIndex);
                    newSecondFingerY = event.getY(this.secondPointerIndex);
                    // The first move after a finger goes down only records positions, so the
                    // coordinates saved on DOWN and POINTER_DOWN never enter an angle.
                    if (this.isNewGesture) {
                        this.angle = 0.0F;
                        this.isNewGesture = false;
                    } else {
                        // angle between the previous and the current line through both fingers
                        float previousAngle = (float)Math.toDegrees((double)((float)Math.atan2((double)(this.secondFingerY - this.firstFingerY), (double)(this.secondFingerX - this.firstFingerX))));
                        // Example: a previous line at 170 degrees and a current one at -170 give
                        // -340, which the wrap below turns into 20, the short turn; 0 then 90
                        // gives 90.
                        this.angle = (float)Math.toDegrees((double)((float)Math.atan2((double)(newSecondFingerY - newFirstFingerY), (double)(newSecondFingerX - newFirstFingerX)))) % 360.0F - previousAngle % 360.0F;
                        if (this.angle < -180.0F) {
                            this.angle += 360.0F;
                        } else if (this.angle > 180.0F) {
                            this.angle -= 360.0F;
                        }
                    }

                    // The listener's boolean result is ignored.
                    if (this.listener != null) {
                        this.listener.onRotation(this);
                    }

                    this.secondFingerX = newSecondFingerX;
                    this.secondFingerY = newSecondFingerY;
                    this.firstFingerX = newFirstFingerX;
                    this.firstFingerY = newFirstFingerY;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.secondFingerX = event.getX();
                this.secondFingerY = event.getY();
                this.secondPointerIndex = event.findPointerIndex(event.getPointerId(event.getActionIndex()));
                this.angle = 0.0F;
                this.isNewGesture = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Any non-final finger lifting clears the second index, whichever finger it was,
                // so moves are skipped until another pointer goes down.
                this.secondPointerIndex = INVALID_POINTER_ID;
        }

        return true;
    }

    /**
     * Takes the angle of the vector from each end point to its start point, then differences and
     * wraps them like the move handler; the result is also written to angle.
     */
    private float computeRotationAngle(float firstStartX, float firstStartY, float firstEndX, float firstEndY, float secondStartX, float secondStartY, float secondEndX, float secondEndY) {
        float firstAngle = (float)Math.toDegrees((double)((float)Math.atan2((double)(firstStartY - firstEndY), (double)(firstStartX - firstEndX))));
        this.angle = (float)Math.toDegrees((double)((float)Math.atan2((double)(secondStartY - secondEndY), (double)(secondStartX - secondEndX)))) % 360.0F - firstAngle % 360.0F;
        if (this.angle < -180.0F) {
            this.angle += 360.0F;
        } else if (this.angle > 180.0F) {
            this.angle -= 360.0F;
        }

        return this.angle;
    }

    private float calculateAngleDifference(float a1, float a2) {
        // Wraps a2 - a1 into -180 to 180, e.g. a1 = 350 and a2 = 10 give -340, then 20; the result
        // is also stored in angle.
        this.angle = a2 % 360.0F - a1 % 360.0F;
        if (this.angle < -180.0F) {
            this.angle += 360.0F;
        } else if (this.angle > 180.0F) {
            this.angle -= 360.0F;
        }

        return this.angle;
    }

    public interface OnRotationGestureListener {
        boolean onRotation(RotationGestureDetector rotationDetector);
    }

    /**
     * Listener that does nothing and returns false for every rotation.
     */
    public static class EmptyRotationListener implements OnRotationGestureListener {
        public EmptyRotationListener() {
        }

        @Override
        public boolean onRotation(RotationGestureDetector rotationDetector) {
            return false;
        }
    }
}
