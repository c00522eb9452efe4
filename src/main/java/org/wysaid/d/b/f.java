/*
 * Drives a scene around one root node: it keeps a scene clock and gives each elapsed interval to
 * the root's update after checking the timed events. update advances the clock from
 * SystemClock.uptimeMillis scaled by speed, and ue jumps it forward to a set time; both call ccu
 * before updating the root. resume resets the tick reference so a paused span is not counted. Size
 * and scale changes are sent to the root through l. Renderer pairs for content classes are built
 * on demand, cached, and released with the scene.
 */
package org.wysaid.d.b;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.wysaid.c.g;

public final class f
{
  /**
   * Zero means no tick has happened yet; update then starts from the current time.
   */
  private long lastTickTime = 0L;
  private boolean running = true;
  private float speed = 1.0F;
  private long sceneTime = 0L;
  private List<a_2> timedEvents = new LinkedList<a_2>();
  private float height;
  /**
   * Cached renderer pair per content class; release empties it after releasing each pair.
   */
  private Map<Class<? extends org.wysaid.h.b>, g> renderersByClass = new HashMap<Class<? extends org.wysaid.h.b>, g>();
  private e root;
  private float scaleX;
  private float scaleY;
  /**
   * fpsWindowStart and fpsFrameCount measure frame rate over windows longer than 500 ms.
   */
  private long fpsWindowStart = 0L;
  private int fpsFrameCount = 0;
  private float width;

  private f(float width, float height)
  {
    this.width = width;
    this.height = height;
    this.scaleX = 1.0F;
    this.scaleY = 1.0F;
  }

  /**
   * S and Y store new values and, when a root exists, pass them through l to the whole tree.
   */
  private void S(float scaleX, float scaleY) {
    this.scaleX = scaleX;
    this.scaleY = scaleY;

    if (this.root != null)
      this.root.l(this.width, this.height, this.scaleX, this.scaleY);
  }

  private void Y(float width, float height)
  {
    this.width = width;
    this.height = height;

    if (this.root != null)
      this.root.l(this.width, this.height, this.scaleX, this.scaleY);
  }

  /**
   * The first listed class that cls is assignable from picks the pair, so passing org.wysaid.h.b
   * matches the first branch. Only real matches are cached. An unmatched class gets a new pair of
   * nulls on every call.
   */
  private g cQ(Class<? extends org.wysaid.h.b> cls)
  {
    g renderers = this.renderersByClass.get(cls);
    if (renderers == null) {
      if (cls.isAssignableFrom(org.wysaid.h.b.class)) {
        renderers = new g(org.wysaid.h.b.ccW(), org.wysaid.h.b.ccX());
      } else if (cls.isAssignableFrom(org.wysaid.h.c.class)) {
        renderers = new g(org.wysaid.h.c.ccW(), org.wysaid.h.c.ccX());
      } else if (cls.isAssignableFrom(org.wysaid.h.d.class)) {
        renderers = new g(org.wysaid.h.d.ccW(), org.wysaid.h.d.ccX());
      } else if (cls.isAssignableFrom(org.wysaid.h.e.class)) {
        renderers = new g(org.wysaid.h.e.ccW(), org.wysaid.h.e.ccX());
      } else if (cls.isAssignableFrom(org.wysaid.h.f.class)) {
        renderers = new g(org.wysaid.h.f.ccW(), org.wysaid.h.f.ccX());
      } else if (cls.isAssignableFrom(org.wysaid.h.g.class)) {
        renderers = new g(org.wysaid.h.g.ccW(), org.wysaid.h.g.cdn());
      }

      if (renderers != null) this.renderersByClass.put(cls, renderers);
    }

    if (renderers == null) {
      return new g(null, null);
    }

    return renderers;
  }

  /**
   * The root must not be null, because it is used right away to receive the size and scale.
   */
  private void d(e root) {
    this.root = root;
    this.root.l(this.width, this.height, this.scaleX, this.scaleY);
  }

  private void bQ(float speed) {
    this.speed = speed;
  }

  private e ccr()
  {
    return this.root;
  }

  private long ccs() {
    return this.sceneTime;
  }

  private void e(e child) {
    b(child, child.ccj(), true);
  }

  private void b(e child, int zOrder) {
    b(child, zOrder, true);
  }

  private void b(e child, boolean owned) {
    b(child, child.ccj(), owned);
  }

  /**
   * Adding children goes to the root; without a root the child is not added.
   */
  private void b(e child, int zOrder, boolean owned) {
    if (this.root != null)
      this.root.a(child, zOrder, owned);
  }

  private boolean isRunning()
  {
    return this.running;
  }

  private void pause() {
    this.running = false;
  }

  private void resume() {
    // Resetting the tick time means the next update measures only from now, so time spent paused
    // is skipped.
    this.running = true;
    this.lastTickTime = SystemClock.uptimeMillis();
  }

  /**
   * Clears clock, speed and timed events but leaves the root and the renderer cache alone.
   */
  private void reset() {
    this.lastTickTime = 0L;
    this.sceneTime = 0L;
    this.speed = 1.0F;
    this.running = true;
    this.timedEvents.clear();
  }

  private void render() {
    if (this.root != null) {
      this.root.render();
      // Unbinds the array buffer after drawing the tree.
      GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }
  }

  /**
   * Resets the clock and events, releases the root (kept referenced), then releases both renderers
   * of every cached pair.
   */
  private void release()
  {
    this.lastTickTime = 0L;
    this.sceneTime = 0L;
    this.speed = 1.0F;
    this.running = true;
    this.timedEvents.clear();

    if (this.root != null) {
      this.root.release();
    }

    for (g renderers : this.renderersByClass.values()) {
      renderers.foh.release();
      renderers.foi.release();
    }

    this.renderersByClass.clear();
  }

  private void update()
  {
    // While paused, neither the scene clock nor the tree advances.
    if (this.running) {
      long now = SystemClock.uptimeMillis();
      if (this.lastTickTime == 0L) {
        this.lastTickTime = now;
      }

      // The elapsed time is scaled by speed, so 40 ms at speed 0.5 becomes 20. The first update has
      // lastTickTime at 0, so its interval is 0.
      long interval = (long)((now - this.lastTickTime) * this.speed);
      this.lastTickTime = now;
      this.sceneTime += interval;

      ccu();

      if (this.root != null)
        this.root.update(interval);
    }
  }

  /**
   * Seeks forward to an absolute time. A time at or before sceneTime does nothing, and
   * lastTickTime is refreshed so the next update does not count the seek.
   */
  private void ue(int time)
  {
    if (this.running) {
      this.lastTickTime = SystemClock.uptimeMillis();

      long interval = time - this.sceneTime;
      if (interval > 0L) {
        this.sceneTime = time;

        ccu();

        if (this.root != null) {
          this.root.update(interval);
        }
      }
    }
  }

  private void cct() {
    // The first call only opens a window. After that, frames are counted, and once a window passes
    // 500 ms the count is doubled to approximate a per-second rate (31 frames give 62) before the
    // window restarts.
    long now = SystemClock.uptimeMillis();
    if (this.fpsWindowStart == 0L) {
      this.fpsWindowStart = now;
    } else {
      ++this.fpsFrameCount;
      if (now - this.fpsWindowStart > 500L) {
        new StringBuilder("fps: ").append(this.fpsFrameCount * 2);
        org.wysaid.g.c.ccG();
        this.fpsWindowStart = now;
        this.fpsFrameCount = 0;
      }
    }
  }

  private boolean h(PointF point) {
    return (this.root != null) && (this.root.g(point));
  }

  /**
   * Timed-event record: mode 0 fires once, 1 repeats, 2 is skipped by ccu. fpY is the scene time
   * at creation, delay is the wait or period, and fpZ is the highest repeat count reached.
   */
  public static final class a_2
  {
    public static final int fpU = 0;
    public static final int REPEAT = 1;
    public static final int fpV = 2;
    public int mode = 0;
    public int fpZ = 0;
    public e fpW;
    public d fpX;
    public long delay;
    public long fpY;
  }

  private void ccu()
  {
    // Iterates over a copy so one-shot events can be removed during the loop.
    for (a_2 ev : this.timedEvents.toArray(new a_2[0])) {
      if (ev.mode == 2) {
        continue;
      }

      // Elapsed scene time since the event was created.
      long elapsed = this.sceneTime - ev.fpY;

      if (elapsed >= ev.delay) {
        if (ev.mode == 0) {
          this.timedEvents.remove(ev);
        } else {
          // Repeat count is elapsed over period: period 100 with 350 elapsed gives 3. fpZ only
          // ever increases.
          int repeats = (int)(elapsed / ev.delay);
          if (repeats > ev.fpZ)
            ev.fpZ = repeats;
        }
      }
    }
  }

  /**
   * One-shot event, timed from the current scene time.
   */
  private void a(e node, d.b handler, long delay) {
    a_2 timedEvent = new a_2();
    timedEvent.mode = 0;
    timedEvent.fpW = node;
    timedEvent.fpX = handler;
    timedEvent.delay = delay;
    timedEvent.fpY = this.sceneTime;

    this.timedEvents.add(timedEvent);
  }

  /**
   * Repeating event whose delay field holds the period.
   */
  private void a(e node, d.c handler, long period) {
    a_2 timedEvent = new a_2();
    timedEvent.mode = 1;
    timedEvent.fpW = node;
    timedEvent.fpX = handler;
    timedEvent.delay = period;
    timedEvent.fpY = this.sceneTime;

    this.timedEvents.add(timedEvent);
  }

  /**
   * Mode 2 record with no delay; ccu never counts or removes it.
   */
  private void a(e node, d.a_2 handler) {
    a_2 timedEvent = new a_2();
    timedEvent.mode = 2;
    timedEvent.fpW = node;
    timedEvent.fpX = handler;
    timedEvent.fpY = this.sceneTime;

    this.timedEvents.add(timedEvent);
  }

  /**
   * Removes every event whose handler is this exact object (compared with ==).
   */
  private void a(d handler) {
    for (Iterator<a_2> it = this.timedEvents.iterator(); it.hasNext(); )
      if (it.next().fpX == handler)
        it.remove();
  }

  /**
   * Removes every event tied to this node, by reference.
   */
  private void f(e node)
  {
    for (Iterator<a_2> it = this.timedEvents.iterator(); it.hasNext(); )
      if (it.next().fpW == node)
        it.remove();
  }

  private void ccv() {
    this.timedEvents.clear();
  }
}
