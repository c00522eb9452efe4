/*
 * Builds animation actions that start from a node's current state: each helper reads the node's
 * position, size, rotation or alpha as the start value and aims either at an absolute target or at
 * the current value plus a delta. The two fade helpers ignore any node and use fixed alpha
 * endpoints. Every helper is private and static, so the factory holds no state.
 */
package org.wysaid.scene;

import org.wysaid.scene.action.AlphaAction;
import org.wysaid.scene.action.BoundsAction;
import org.wysaid.scene.action.RotateAction;
import org.wysaid.scene.action.SizeAction;

public final class ActionFactory {

    private static BoundsAction makeBoundsAction(SceneNode node, float left, float top, long duration) {
        return new BoundsAction(node.getPosition().x, node.getPosition().y, left, top, duration);
    }

    /**
     * Target is the current position plus the deltas, e.g. a node at (10, 20) with deltas (5, -5)
     * moves to (15, 15).
     */
    private static BoundsAction makeOffsetBoundsAction(SceneNode node, float deltaL, float deltaT, long duration) {
        return new BoundsAction(node.getPosition().x, node.getPosition().y,
                node.getPosition().x + deltaL, node.getPosition().y + deltaT, duration);
    }

    /**
     * Passes size for both width and height, so the node ends up square whatever its current
     * aspect.
     */
    private static SizeAction makeSquareAction(SceneNode node, float size, long duration) {
        return new SizeAction(node.getSize().x, node.getSize().y, size, size, duration);
    }

    private static SizeAction makeSizeAction(SceneNode node, float width, float height, long duration) {
        return new SizeAction(node.getSize().x, node.getSize().y, width, height, duration);
    }

    /**
     * Same relative scheme as the offset bounds helper: a 40x30 node with deltas (10, 0) grows to
     * 50x30.
     */
    private static SizeAction makeOffsetSizeAction(SceneNode node, float deltaW, float deltaH, long duration) {
        return new SizeAction(node.getSize().x, node.getSize().y,
                node.getSize().x + deltaW, node.getSize().y + deltaH, duration);
    }

    private static RotateAction makeRotateAction(SceneNode node, float to, long duration) {
        return new RotateAction(node.getRotation(), to, duration);
    }

    /**
     * The end angle is the current rotation plus delta; nothing wraps it into a fixed range.
     */
    private static RotateAction makeRotateByAction(SceneNode node, float delta, long duration) {
        return new RotateAction(node.getRotation(), node.getRotation() + delta, duration);
    }

    private static AlphaAction makeFadeAction(SceneNode node, float to, long duration) {
        return new AlphaAction(node.getAlpha(), to, duration);
    }

    private static AlphaAction makeFadeByAction(SceneNode node, float delta, long duration) {
        return new AlphaAction(node.getAlpha(), node.getAlpha() + delta, duration);
    }

    /**
     * Always starts from fully transparent, not from the node's current alpha, so a visible node
     * jumps to 0 first.
     */
    private static AlphaAction makeFadeIn(long duration) {
        return new AlphaAction(0, 1, duration);
    }

    private static AlphaAction makeFadeOut(long duration) {
        return new AlphaAction(1, 0, duration);
    }
}
