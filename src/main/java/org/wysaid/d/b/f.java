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

/**
 * Drives a scene: a scaled clock, a root node, a renderer cache per content class, and timed
 * events.
 */
public final class f
{
  private long cFV = 0L;
  private boolean acq = true;
  private float fpN = 1.0F;
  private long fpO = 0L;
  private List<a_2> fpP = new LinkedList<a_2>();
  private float Bs;
  private Map<Class<? extends org.wysaid.h.b>, g> fpR = new HashMap<Class<? extends org.wysaid.h.b>, g>();
  private e fpQ;
  private float fpL;
  private float fpM;
  private long fpS = 0L;
  private int fpT = 0;
  private float Br;

  private f(float width, float height)
  {
    this.Br = width;
    this.Bs = height;
    this.fpL = 1.0F;
    this.fpM = 1.0F;
  }

  private void S(float scaleX, float scaleY) {
    this.fpL = scaleX;
    this.fpM = scaleY;

    if (this.fpQ != null)
      this.fpQ.l(this.Br, this.Bs, this.fpL, this.fpM);
  }

  private void Y(float width, float height)
  {
    this.Br = width;
    this.Bs = height;

    if (this.fpQ != null)
      this.fpQ.l(this.Br, this.Bs, this.fpL, this.fpM);
  }

  /**
   * isAssignableFrom matches when cls is a supertype of the listed class, so the order of the
   * checks matters. An unmatched class gets a new g(null, null) that is not cached.
   */
  private g cQ(Class<? extends org.wysaid.h.b> cls)
  {
    g renderers = this.fpR.get(cls);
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

      if (renderers != null) this.fpR.put(cls, renderers);
    }

    if (renderers == null) {
      return new g(null, null);
    }

    return renderers;
  }

  private void d(e root) {
    this.fpQ = root;
    this.fpQ.l(this.Br, this.Bs, this.fpL, this.fpM);
  }

  private void bQ(float speed) {
    this.fpN = speed;
  }

  private e ccr()
  {
    return this.fpQ;
  }

  private long ccs() {
    return this.fpO;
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

  private void b(e child, int zOrder, boolean owned) {
    if (this.fpQ != null)
      this.fpQ.a(child, zOrder, owned);
  }

  private boolean isRunning()
  {
    return this.acq;
  }

  private void pause() {
    this.acq = false;
  }

  private void resume() {
    // The clock is restarted so the paused time is not counted.
    this.acq = true;
    this.cFV = SystemClock.uptimeMillis();
  }

  private void reset() {
    this.cFV = 0L;
    this.fpO = 0L;
    this.fpN = 1.0F;
    this.acq = true;
    this.fpP.clear();
  }

  private void render() {
    if (this.fpQ != null) {
      this.fpQ.render();
      GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }
  }

  private void release()
  {
    this.cFV = 0L;
    this.fpO = 0L;
    this.fpN = 1.0F;
    this.acq = true;
    this.fpP.clear();

    if (this.fpQ != null) {
      this.fpQ.release();
    }

    // Every cached renderer pair is released, and the cache is cleared afterwards.
    for (g renderers : this.fpR.values()) {
      renderers.foh.release();
      renderers.foi.release();
    }

    this.fpR.clear();
  }

  private void update()
  {
    if (this.acq) {
      long now = SystemClock.uptimeMillis();
      if (this.cFV == 0L) {
        this.cFV = now;
      }

      // The elapsed time is scaled by fpN, so 40 ms at speed 0.5 becomes 20. The first update has
      // cFV at 0, so its interval is 0.
      long interval = (long)((now - this.cFV) * this.fpN);
      this.cFV = now;
      this.fpO += interval;

      ccu();

      if (this.fpQ != null)
        this.fpQ.update(interval);
    }
  }

  /**
   * Seeks forward to an absolute time. A time at or before fpO does nothing, and cFV is refreshed
   * so the next update does not count the seek.
   */
  private void ue(int time)
  {
    if (this.acq) {
      this.cFV = SystemClock.uptimeMillis();

      long interval = time - this.fpO;
      if (interval > 0L) {
        this.fpO = time;

        ccu();

        if (this.fpQ != null) {
          this.fpQ.update(interval);
        }
      }
    }
  }

  private void cct() {
    long now = SystemClock.uptimeMillis();
    if (this.fpS == 0L) {
      this.fpS = now;
    } else {
      ++this.fpT;
      // Frames are counted over a 500 ms window, so doubling the count gives frames per second.
      if (now - this.fpS > 500L) {
        new StringBuilder("fps: ").append(this.fpT * 2);
        org.wysaid.g.c.ccG();
        this.fpS = now;
        this.fpT = 0;
      }
    }
  }

  private boolean h(PointF point) {
    return (this.fpQ != null) && (this.fpQ.g(point));
  }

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
    // Iterating over a copy allows events to be removed inside the loop.
    for (a_2 ev : this.fpP.toArray(new a_2[0])) {
      // Mode 2 events never expire here.
      if (ev.mode == 2) {
        continue;
      }

      long elapsed = this.fpO - ev.fpY;

      // A mode 0 event is dropped once its delay has passed. For mode 1, fpZ keeps the highest
      // number of whole periods elapsed, for example a delay of 100 with 350 elapsed gives 3. A
      // period of 0 throws ArithmeticException.
      if (elapsed >= ev.delay) {
        if (ev.mode == 0) {
          this.fpP.remove(ev);
        } else {
          int repeats = (int)(elapsed / ev.delay);
          if (repeats > ev.fpZ)
            ev.fpZ = repeats;
        }
      }
    }
  }

  private void a(e node, d.b handler, long delay) {
    a_2 timedEvent = new a_2();
    timedEvent.mode = 0;
    timedEvent.fpW = node;
    timedEvent.fpX = handler;
    timedEvent.delay = delay;
    // The delay is measured from the scene time at scheduling.
    timedEvent.fpY = this.fpO;

    this.fpP.add(timedEvent);
  }

  private void a(e node, d.c handler, long period) {
    a_2 timedEvent = new a_2();
    timedEvent.mode = 1;
    timedEvent.fpW = node;
    timedEvent.fpX = handler;
    timedEvent.delay = period;
    timedEvent.fpY = this.fpO;

    this.fpP.add(timedEvent);
  }

  private void a(e node, d.a_2 handler) {
    a_2 timedEvent = new a_2();
    timedEvent.mode = 2;
    timedEvent.fpW = node;
    timedEvent.fpX = handler;
    timedEvent.fpY = this.fpO;

    this.fpP.add(timedEvent);
  }

  /**
   * Removes every event that uses this handler.
   */
  private void a(d handler) {
    for (Iterator<a_2> it = this.fpP.iterator(); it.hasNext(); )
      if (it.next().fpX == handler)
        it.remove();
  }

  private void f(e node)
  {
    for (Iterator<a_2> it = this.fpP.iterator(); it.hasNext(); )
      if (it.next().fpW == node)
        it.remove();
  }

  private void ccv() {
    this.fpP.clear();
  }
}
