/*
 * Contract for turning a raw pull distance into a damped, displayed distance.
 */
package com.kwai.widget.common.refresh;

public interface PullDamping {

    float damp(float distance);
}
