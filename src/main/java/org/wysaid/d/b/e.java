/*
 * A scene-graph node that wraps one content object (fpt) and keeps a list of child nodes, each
 * with an integer z-order and a flag saying whether removal releases it. Transform setters only
 * mark this node and its descendants dirty (amo). The real work happens in ccn, which render,
 * point mapping and hit testing call first: it re-sorts the children by z-order when needed and
 * pushes alpha, position, scale and rotation into the content. For a child, ccn first refreshes
 * the parent and then combines the child's values with the parent content's values. update
 * advances an optional property tween and an optional frame tween, then recurses into every child.
 */
package org.wysaid.d.b;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.wysaid.c.g;
import org.wysaid.h.t;

public class e extends t {
	/**
	 * Parent node, set when this node is added through a(e, int, boolean); it stays null for a
	 * root.
	 */
	protected e fpu = null;
	/**
	 * Children in render order: render draws them first to last, and g hit-tests them last to
	 * first. ccn sorts them ascending by fpy whenever fpx is set.
	 */
	protected List<e> fpv = new ArrayList<e>();
	/**
	 * Per child, whether removing it also releases it; a child with no entry counts as not owned.
	 */
	protected Map<e, Boolean> fpw = new HashMap<e, Boolean>();
	/**
	 * fpB..fpE hold the four values last passed to l, which also go to every child and to content
	 * of type org.wysaid.h.b.
	 */
	protected float fpB;
	protected float fpC;
	protected float fpD;
	protected float fpE;
	protected float Br;
	protected float Bs;
	/**
	 * Dirty flag: transform changes set it on the whole subtree, and ccn clears it after pushing
	 * the values into the content.
	 */
	protected boolean amo = false;
	/**
	 * Set when a child gets a z-order lower than the current last child's, or when a child's z
	 * changes through ud; the next ccn sorts the children and clears it.
	 */
	protected boolean fpx = false;
	protected int fpy = 0;
	protected a_2 fpz;
	protected t fpt;
	/**
	 * Ratio of node size to source size, set by W; ccn multiplies the content scale by it and
	 * divides it out of the parent scale passed to children.
	 */
	protected org.wysaid.a.e fpA = new org.wysaid.a.e(1.0F, 1.0F);

	public e(t content, float width, float height) {
		this.fpt = content;
		this.Br = width;
		this.Bs = height;

		this.matrix = new Matrix();

		// Binds buffer 0, so no array buffer stays bound after construction.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}

	/**
	 * Builds the content from the texture, passing the renderer pair when one is given, then calls
	 * W with the texture size so the content is scaled to the requested width and height.
	 */
	private e(org.wysaid.i.e texture, float width, float height, g imageRenderers) {
		if(imageRenderers == null)
			this.fpt = org.wysaid.h.b.a(texture, false);
		else {
			this.fpt = org.wysaid.h.b.a(texture, imageRenderers.foh, imageRenderers.foi);
		}

		this.Br = width;
		this.Bs = height;

		this.matrix = new Matrix();

		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

		W(texture.width, texture.height);
	}

	private e(int textureID, float width, float height, g imageRenderers) {
		this(new org.wysaid.i.e(textureID, (int)width, (int)height, false), width, height, imageRenderers);
	}

	/**
	 * Swaps in new content and reapplies the l values, hotspot and Z so it matches the old
	 * content. The dirty flag makes the next ccn push the transforms. The old content is returned
	 * and is not released here.
	 */
	private t a(t newContent) {
		t oldContent = this.fpt;
		this.fpt = newContent;
		if(this.fpt instanceof org.wysaid.h.b) {
			((org.wysaid.h.b)this.fpt).Z(this.fpB, this.fpC);
			((org.wysaid.h.b)this.fpt).aa(this.fpD, this.fpE);
		}
		this.fpt.setHotspot(cds().x, cds().y);
		this.fpt.setZ(getZ());
		this.amo = true;
		return oldContent;
	}

	/**
	 * Example: Br 200 with srcWidth 100 gives fpA.x = 2, so the content is drawn at twice its
	 * source scale; a zero source size gives an infinite factor.
	 */
	public final void W(float srcWidth, float srcHeight) {
		this.fpA.x = this.Br / srcWidth;
		this.fpA.y = this.Bs / srcHeight;
		this.amo = true;
	}

	private void a(e node) {
		a(node, node.ccj(), true);
	}

	private void a(e node, int zOrder) {
		a(node, zOrder, true);
	}

	private void b(e node) {
		a(node, node.ccj(), false);
	}

	/**
	 * A z-order of 0 means "after the last child": with no children it becomes 1, otherwise the
	 * last child's z plus one (last child z 5 gives 6). An explicit z lower than the last child's,
	 * such as 3 after 5, sets fpx so the next ccn sorts. The child then gets this node's l values
	 * and parent link and is marked dirty.
	 */
	public final void a(e node, int zOrder, boolean owner) {
		if(this.fpv.isEmpty()) {
			node.fpy = (zOrder == 0 ? 1 : zOrder);
		} else {
			int last = this.fpv.get(this.fpv.size() - 1).ccj();
			if(zOrder == 0) {
				node.fpy = (last + 1);
			} else {
				node.fpy = zOrder;
				if(zOrder < last) {
					this.fpx = true;
				}
			}
		}

		node.l(this.fpB, this.fpC, this.fpD, this.fpE);
		node.fpu = this;
		node.ccm();
		this.fpv.add(node);
		this.fpw.put(node, owner);
	}

	/**
	 * Removes this child, releasing it only if fpw recorded it as owned.
	 */
	private void c(e node) {
		Boolean owned = this.fpw.get(node);
		a(node, owned == null ? false : owned.booleanValue());
	}

	/**
	 * The child is released and its ownership entry dropped only if it was actually in the list
	 * and release is true; otherwise the fpw entry stays.
	 */
	private void a(e node, boolean release) {
		if(this.fpv.remove(node) && release) {
			node.release();
			this.fpw.remove(node);
		}
	}

	/**
	 * Releases only the children marked as owned, then empties both the list and the ownership map
	 * through the iterator.
	 */
	public final void removeAllChildren() {
		Iterator<e> iterator = this.fpv.iterator();
		while(iterator.hasNext()) {
			e child = iterator.next();
			Boolean owned = this.fpw.get(child);
			if(owned != null && owned == true) {
				child.release();
			}
			this.fpw.remove(child);
			iterator.remove();
		}
	}

	/**
	 * Detaches this node from its parent; the parent's ownership record decides whether it is
	 * released.
	 */
	private void cbZ() {
		if(this.fpu != null) {
			this.fpu.c(this);
		}
	}

	private void eU(boolean release) {
		if(this.fpu != null) {
			this.fpu.a(this, release);
		}
	}

	private int getChildCount() {
		return this.fpv.size();
	}

	private e uc(int index) {
		return this.fpv.get(index);
	}

	/**
	 * Stores the four values, forwards them to org.wysaid.h.b content, and repeats this
	 * recursively down the whole subtree.
	 */
	public void l(float x, float y, float width, float height) {
		this.fpB = x;
		this.fpC = y;
		this.fpD = width;
		this.fpE = height;
		if(this.fpt instanceof org.wysaid.h.b) {
			((org.wysaid.h.b)this.fpt).Z(this.fpB, this.fpC);
			((org.wysaid.h.b)this.fpt).aa(this.fpD, this.fpE);
		}
		for(e node : this.fpv) {
			node.l(x, y, width, height);
		}
	}

	/**
	 * Hotspot, cca and Z go to the content immediately and do not mark the node dirty.
	 */
	@Override
	public final void setHotspot(float x, float y) {
		super.setHotspot(x, y);
		this.fpt.setHotspot(x, y);
	}

	@Override
	public final void cca() {
		super.cca();
		this.fpt.cca();
	}

	@Override
	public final void setZ(float z) {
		super.setZ(z);
		this.fpt.setZ(z);
	}

	/**
	 * Each transform override marks the subtree dirty rather than touching the content; ccn
	 * applies the change at the next render, mapping or hit test.
	 */
	@Override
	public final void move(float x, float y) {
		super.move(x, y);
		ccm();
	}

	@Override
	public final void moveTo(float x, float y) {
		super.moveTo(x, y);
		ccm();
	}

	@Override
	public final void scale(float x, float y) {
		super.scale(x, y);
		ccm();
	}

	@Override
	public final void X(float x, float y) {
		super.X(x, y);
		ccm();
	}

	@Override
	public final void rotate(float angle) {
		super.rotate(angle);
		ccm();
	}

	@Override
	public final void bN(float angle) {
		super.bN(angle);
		ccm();
	}

	@Override
	public final void setAlpha(float alpha) {
		super.setAlpha(alpha);
		ccm();
	}

	@Override
	public void render() {
		// Brings sort order and content transforms up to date before drawing; children are drawn
		// after the content, so they appear on top of it.
		ccn();
		this.fpt.render();
		for(e child : this.fpv)
			child.render();
	}

	@Override
	public void release() {
		// Releases the content and the owned children; children not marked as owned are only
		// detached.
		super.release();
		this.fpt.release();
		removeAllChildren();
	}

	/**
	 * The activeTween is applied first, then the frameTween. Only when frameTween is absent does the
	 * content advance itself.
	 */
	public final void update(long delta) {
		if(this.activeTween != null) {
			this.activeTween.b(delta, this.tweenTarget);
		}
		if(this.frameTween != null) {
			this.frameTween.b(delta, null);
		} else if((this.fpt instanceof org.wysaid.h.d))
			((org.wysaid.h.d)this.fpt).aB(delta);
		else if((this.fpt instanceof org.wysaid.h.j)) {
			((org.wysaid.h.j)this.fpt).aB(delta);
		}

		// Iterates over a copy, so a child's update that adds or removes children of this node
		// does not disturb the loop.
		e[] array = this.fpv.toArray(new e[this.fpv.size()]);
		for(e child : array)
			child.update(delta);
	}

	private org.wysaid.d.a.j frameTween = null;

	private org.wysaid.d.a.j d(final float fps, final int frameCount) {
		if(this.frameTween == null) {
			this.frameTween = new org.wysaid.d.a.j() {
				@Override
				protected final void a(float t, org.wysaid.d.a.e target) {
					// Maps tween progress to a frame index clamped to 0..frameCount-1. With 24
					// frames, t 0.5 gives frame 12, and t 1.0 gives 24, which is clamped to 23.
					int frame = (int)(t * frameCount);
					frame = Math.max(Math.min(frameCount - 1, frame), 0);
					e.this.tZ(frame);
				}
			};
		}
		// The duration in milliseconds is frameCount / fps * 1000, for example 24 frames at 12 fps
		// gives 2000 ms. An existing frameTween is reused and only its duration is reset.
		this.frameTween.fI((long)(frameCount / fps * 1000.0F));
		return this.frameTween;
	}

	/**
	 * Sets the frame only on the two content types with dh; other content is left unchanged.
	 */
	protected void tZ(int frame) {
		if((this.fpt instanceof org.wysaid.h.d))
			((org.wysaid.h.d)this.fpt).dh(frame);
		else if((this.fpt instanceof org.wysaid.h.j))
			((org.wysaid.h.j)this.fpt).dh(frame);
	}

	/**
	 * ccb, ccc and ccd do nothing until d has created a frame tween.
	 */
	private void ccb() {
		if(this.frameTween != null)
			this.frameTween.start();
	}

	private void ccc() {
		if(this.frameTween != null)
			this.frameTween.pause();
	}

	private void ccd() {
		if(this.frameTween != null)
			this.frameTween.resume();
	}

	/**
	 * Cancels the frame tween and drops it, so the next d builds a new one and update falls back
	 * to letting the content advance itself.
	 */
	private void cce() {
		if(this.frameTween != null) {
			this.frameTween.cancel();
		}
		this.frameTween = null;
	}

	private org.wysaid.d.a.c<org.wysaid.d.a.e> activeTween = null;

	/**
	 * Adapter the active tween writes through: each property goes to an absolute setter (moveTo,
	 * bN, X), so tween values replace the node's values instead of adding to them; cbT does
	 * nothing.
	 */
	private org.wysaid.d.a.e tweenTarget = new org.wysaid.d.a.e() {
		@Override
		public final void setAlpha(float alpha) {
			e.this.setAlpha(alpha);
		}

		@Override
		public final void U(float x, float y) {
			e.this.moveTo(x, y);
		}

		@Override
		public final void setRotate(float angle) {
			e.this.bN(angle);
		}

		@Override
		public final void setScale(float scaleX, float scaleY) {
			e.this.X(scaleX, scaleY);
		}

		@Override
		public final void cbT() {
		}
	};

	/**
	 * Cancels any running tween before starting the new one; passing null just stops the current
	 * tween.
	 */
	private void b(org.wysaid.d.a.c<org.wysaid.d.a.e> tween) {
		if(this.activeTween != null) {
			if(this.activeTween != null) {
				this.activeTween.cancel();
			}
			this.activeTween = null;
		}
		this.activeTween = tween;
		if(this.activeTween != null)
			this.activeTween.start();
	}

	private void dC() {
		if(this.activeTween != null)
			this.activeTween.pause();
	}

	private void dy() {
		if(this.activeTween != null)
			this.activeTween.resume();
	}

	private void XA() {
		if(this.activeTween != null) {
			this.activeTween.cancel();
		}
		this.activeTween = null;
	}

	/**
	 * ccf and ccg pass false and true to eV on the two frame-based content types and ignore other
	 * content.
	 */
	private void ccf() {
		if((this.fpt instanceof org.wysaid.h.d))
			((org.wysaid.h.d)this.fpt).eV(false);
		else if((this.fpt instanceof org.wysaid.h.j))
			((org.wysaid.h.j)this.fpt).eV(false);
	}

	private void ccg() {
		if((this.fpt instanceof org.wysaid.h.d))
			((org.wysaid.h.d)this.fpt).eV(true);
		else if((this.fpt instanceof org.wysaid.h.j))
			((org.wysaid.h.j)this.fpt).eV(true);
	}

	public final t cch() {
		return this.fpt;
	}

	/**
	 * Refreshes the parent before returning it, so the parent's content values are current.
	 */
	private e cci() {
		if(this.fpu != null) {
			this.fpu.ccn();
		}
		return this.fpu;
	}

	/**
	 * Changes the base width that cco and hit testing use and marks the subtree dirty; fpA is not
	 * recomputed.
	 */
	public final void bO(float baseWidth) {
		this.Br = baseWidth;
		ccm();
	}

	public final void bP(float baseHeight) {
		this.Bs = baseHeight;
		ccm();
	}

	private float getWidth() {
		return this.Br;
	}

	private float getHeight() {
		return this.Bs;
	}

	/**
	 * Changing z only flags the parent; the actual reordering waits for the parent's next ccn.
	 */
	private void ud(int z) {
		this.fpy = z;
		if(this.fpu != null)
			this.fpu.fpx = true;
	}

	public final int ccj() {
		return this.fpy;
	}

	/**
	 * Both getters read, and both setters write, key 0; the array is created on first write with
	 * capacity 2.
	 */
	private SparseArray<Object> mKeyedTags;

	private Object getTag() {
		return this.mKeyedTags != null ? this.mKeyedTags.get(0) : null;
	}

	private Object cck() {
		return this.mKeyedTags != null ? this.mKeyedTags.get(0) : null;
	}

	private void setTag(Object tag) {
		if(this.mKeyedTags == null) this.mKeyedTags = new SparseArray<Object>(2);
		this.mKeyedTags.put(0, tag);
	}

	private void ht(Object tagValue) {
		if(this.mKeyedTags == null) this.mKeyedTags = new SparseArray<Object>(2);
		this.mKeyedTags.put(0, tagValue);
	}

	private void ccl() {
		ccn();
	}

	private void ccm() {
		this.amo = true;
		for(e child : this.fpv)
			child.ccm();
	}

	/**
	 * Sorting uses z subtraction, so children with equal z keep their relative order. When dirty,
	 * the node's own values go to the content first, and the parent is brought up to date so its
	 * content reflects its latest values.
	 */
	private void ccn() {
		if(this.fpx) {
			this.fpx = false;
			Collections.sort(this.fpv, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					return compareZOrder((e)o1, (e)o2);
				}

				private int compareZOrder(e a, e b) {
					return a.ccj() - b.ccj();
				}
			});
		}
		if(this.amo) {
			this.amo = false;
			this.fpt.setAlpha(this.mAlpha);
			this.fpt.moveTo(frR.x, frR.y);
			this.fpt.X(frS.x * this.fpA.x, frS.y * this.fpA.y);
			this.fpt.bN(mRotation);

			if(this.fpu != null) {
				this.fpu.ccn();
			}
			e parent = this.fpu;
			if(parent != null) {
				// Combine with the parent's alpha, position, scale and rotation.
				t parentContent = parent.cch();

				// Alpha multiplies down the tree, so parent alpha 0.5 and own alpha 0.8 give 0.4.
				float curAlpha = parentContent.getAlpha() * this.mAlpha;
				this.fpt.setAlpha(curAlpha);

				PointF offset = parent.cco();
				float px = offset.x + frR.x;
				float py = offset.y + frR.y;
				this.fpt.moveTo(px, py);

				// The parent's fpA is divided out so a parent's size fit is not inherited. Parent
				// content scale 2 with fpA.x 0.5 gives sx = 4.
				float sx = parentContent.cdr().x / parent.fpA.x;
				float sy = parentContent.cdr().y / parent.fpA.y;
				this.fpt.scale(sx, sy);

				float rot = parentContent.getRotation();
				this.fpt.rotate(rot);

				// Rotates and scales the content's position about the parent content's position,
				// so the child moves with its parent instead of only turning in place.
				this.matrix.reset();
				this.matrix.postScale(sx, sy, parentContent.cdq().x, parentContent.cdq().y);
				this.matrix.postRotate((float)Math.toDegrees(rot), parentContent.cdq().x, parentContent.cdq().y);
				float[] mapPoints = new float[2];
				this.matrix.mapPoints(mapPoints, new float[]{ this.fpt.cdq().x, this.fpt.cdq().y });
				this.fpt.moveTo(mapPoints[0], mapPoints[1]);
			}
		}
	}

	/**
	 * Maps one point through ao.
	 */
	private PointF e(PointF point) {
		float[] mapPoints = ao(new float[]{ point.x, point.y });
		return new PointF(mapPoints[0], mapPoints[1]);
	}

	/**
	 * Top-left corner of the unscaled box: position minus size times (hotspot + 1) / 2. Position
	 * 100, width 50 and hotspot 0 give 75; hotspot -1 gives 100.
	 */
	private PointF cco() {
		float x = this.fpt.cdq().x - getWidth() * (this.fpt.cds().x + 1.0F) / 2.0F;
		float y = this.fpt.cdq().y - getHeight() * (this.fpt.cds().y + 1.0F) / 2.0F;
		return new PointF(x, y);
	}

	private Matrix matrix;

	/**
	 * Maps local points to scene points: it shifts by the top-left offset, then scales and rotates
	 * about the content position. ccn runs first so the content values are current.
	 */
	public final float[] ao(float[] points) {
		ccn();
		this.matrix.reset();

		PointF offset = cco();
		this.matrix.postTranslate(offset.x, offset.y);

		this.matrix.postScale(this.fpt.cdr().x, this.fpt.cdr().y, this.fpt.cdq().x, this.fpt.cdq().y);
		this.matrix.postRotate((float)Math.toDegrees(this.fpt.getRotation()), this.fpt.cdq().x, this.fpt.cdq().y);

		float[] result = new float[points.length];
		this.matrix.mapPoints(result, points);
		return result;
	}

	/**
	 * Callback g asks when a point lands inside this node; its return value becomes the hit
	 * result.
	 */
	public static abstract interface a_2 {
		public abstract boolean ccq();
	}

	private void a(a_2 handler) {
		this.fpz = handler;
	}

	/**
	 * Undoes the content's rotation and scale about its position, then tests against the box with
	 * strict bounds, so points on an edge are outside.
	 */
	private boolean f(PointF localPoint) {
		PointF offset = cco();
		float minX = offset.x;
		float minY = offset.y;
		float maxX = minX + getWidth();
		float maxY = minY + getHeight();

		this.matrix.reset();

		this.matrix.postScale(1.0F / this.fpt.cdr().x, 1.0F / this.fpt.cdr().y, this.fpt.cdq().x, this.fpt.cdq().y);
		this.matrix.postRotate(-(float)Math.toDegrees(this.fpt.getRotation()), this.fpt.cdq().x, this.fpt.cdq().y);

		float[] mapped = new float[2];
		this.matrix.mapPoints(mapped, new float[]{ localPoint.x, localPoint.y });

		return (mapped[0] > minX) && (mapped[0] < maxX) && (mapped[1] > minY) && (mapped[1] < maxY);
	}

	/**
	 * A child that reports a hit ends the search. A node without an fpz handler never reports a
	 * hit itself. If the handler returns false, the result is false even though the point is
	 * inside the box.
	 */
	final boolean g(PointF point) {
		ccn();
		// Children are tested topmost first.
		for(int i = this.fpv.size() - 1; i >= 0; --i) {
			e child = this.fpv.get(i);
			if(child.g(point)) {
				return true;
			}
		}

		if(this.fpz != null) {
			PointF offset = cco();
			float minX = offset.x;
			float minY = offset.y;
			float maxX = minX + getWidth();
			float maxY = minY + getHeight();

			this.matrix.reset();

			this.matrix.postScale(1.0F / this.fpt.cdr().x, 1.0F / this.fpt.cdr().y, this.fpt.cdq().x, this.fpt.cdq().y);

			this.matrix.postRotate(-(float)Math.toDegrees(this.fpt.getRotation()), this.fpt.cdq().x, this.fpt.cdq().y);

			float[] mapped = new float[2];
			this.matrix.mapPoints(mapped, new float[]{ point.x, point.y });

			boolean result = (mapped[0] > minX) && (mapped[0] < maxX) && (mapped[1] > minY) && (mapped[1] < maxY);
			if(result)
				return this.fpz.ccq();
		}
		return false;
	}

	/**
	 * Pre-order flatten: the node itself, then each child's subtree in list order.
	 */
	private List<e> ccp()
	{
		List<e> nodes = new LinkedList<e>();
		nodes.add(this);
		for (e child : this.fpv) {
			nodes.addAll(child.ccp());
		}
		return nodes;
	}
}
