package org.wysaid.scene;

/**
 * Marker parent for three single-method callback interfaces: finish, complete and update.
 */
public interface Listener {
    interface FinishListener extends Listener {
        void onFinish();
    }

    interface CompleteListener extends Listener {
        void onComplete();
    }

    interface UpdateListener extends Listener {
        void onUpdate();
    }
}
