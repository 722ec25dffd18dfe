/*
 * Holds one value whose runtime type depends on the constructor: a HashMap cache, a 20-slot
 * ArrayDeque, a fragment operation, a j0_2 host, codec capabilities, or a P or x0_2 instance. Each
 * method casts value, or this, to the one type it expects. A method therefore works only on an
 * instance built by the matching constructor and otherwise fails with ClassCastException.
 * getOrCreate fills the map through the abstract create, and seekTo and setPlaybackSpeed work only
 * when this is a C_2.
 */
package runtime.concurrent;

import N5.Y_2;

import W5.Q_2;
import W5.h0_2;
import W5.j0_2;
import W5.q0_2;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.util.Log;
import android.view.View;

import c0.B_2;

import j1.L_2;
import j1.P;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Objects;

import k4.C_2;
import k4.F_2;
import k4.H_2;
import k4.i0_2;
import k4.x0_2;
import k4.x_2;
import k4.y0_2;

import k5.u_2;

import m3.v_2;
import m3.y_2;

import u5.D_2;

/** Shared base holding one backing value for its subclasses. */
public abstract class BaseTarget implements q0_2, L_2, m3.q_2 {

  public final Object value;

  public BaseTarget(Object value) {
    this.value = value;
  }

  @Override
  public F8.j_2 a() {
    throw null;
  }

  @Override
  public Q_2 e() {
    throw null;
  }

  @Override
  public Context i() {
    throw null;
  }

  @Override
  public h0_2 j() {
    throw null;
  }

  @Override
  public m3.p_2 m(v_2 factory) {
    // Ignores the factory and wraps value, which must be the y_2 given at construction, with tag
    // 2.
    return new m3.c_2(2, (y_2) value);
  }

  @Override
  public A5.a_2 o() {
    throw null;
  }

  // Returns the cached entry for the key, creating and storing it when missing.
  public Object getOrCreate(Object key) {
    Object cached;
    // Locking the map itself makes the check and the put a single step, so create runs once per
    // absent key even under concurrent calls, and it runs while other lookups wait. A key mapped
    // to null counts as present and returns null.
    synchronized ((HashMap) value) {
      if (!((HashMap) value).containsKey(key)) {
        Object created = create(key);
        ((HashMap) value).put(key, created);
        return created;
      }
      cached = ((HashMap) value).get(key);
    }
    return cached;
  }

  public boolean isVisibilityUnchanged() {
    androidx.fragment.app.h0_2 operation = (androidx.fragment.app.h0_2) value;
    View view = operation.c.K0;
    boolean result = false;
    int currentState;
    if (view != null) {
      currentState = Y_2.a(view);
    } else {
      currentState = 0;
    }
    int finalState = operation.a;
    // True when the view's state equals operation.a or neither is 2, and a missing view counts as
    // 0; for example 0 against 1 gives true, 2 against 0 gives false.
    return currentState == finalState || currentState != 2 && finalState != 2 ? true : result;
  }

  // Queues the item while fewer than 20 are held.
  public void offer(j3.g_2 item) {
    ArrayDeque deque = (ArrayDeque) value;
    // Once 20 items are held, further items are dropped rather than replacing older ones.
    if (deque.size() < 20) {
      deque.offer(item);
    }
  }

  public void seekTo(long positionMs) {
    C_2 player = (C_2) this;
    int windowIndex = player.F();
    player.b0();
    l4.d_2 analytics = player.t0;
    boolean seeking = analytics.k0;
    int idleState = 1;
    // The k0 flag makes the analytics event fire only on the first seek.
    if (!seeking) {
      l4.a_2 eventTime = analytics.l();
      analytics.k0 = true;
      analytics.v(eventTime, -1, new x_2(22));
    }
    y0_2 timeline = player.c1.a;
    if (windowIndex < 0 || !timeline.p() && windowIndex >= timeline.o()) {
      throw new La.l();
    }
    player.F0++;
    // While N() holds the seek is not applied, and the current c1 state is reposted on the owner's
    // handler.
    if (player.N()) {
      Log.w("ExoPlayerImpl", "seekTo ignored because an ad is playing");
      F_2 update = new F_2(player.c1);
      update.a(1);
      C_2 owner = player.l0.X;
      k5.r_2 handler = owner.k0;
      c0.t_2 runnable = new c0.t_2(owner, update, 14);
      handler.a.post(runnable);
    } else {
      player.b0();
      // Keeps state 1 when c1.e is 1, otherwise uses 2.
      int newState = player.c1.e != 1 ? 2 : idleState;
      int previousWindowIndex = player.F();
      k4.h0_2 info = player.O(player.c1.g(newState), timeline, player.P(timeline, windowIndex, positionMs));
      long positionUs = u_2.E(positionMs);
      player.m0.j0.a(3, new H_2(timeline, windowIndex, positionUs)).b();
      player.Z(info, 0, 1, true, true, 1, player.H(info), previousWindowIndex);
    }
  }

  public void setPlaybackSpeed(float speed) {
    C_2 player = (C_2) this;
    player.b0();
    i0_2 current = player.c1.n;
    i0_2 parameters = new i0_2(speed, current.Y);
    player.b0();
    // A call with the same speed does nothing; otherwise only the speed changes, current.Y is
    // carried over and message 4 is sent.
    if (!player.c1.n.equals(parameters)) {
      k4.h0_2 info = player.c1.f(parameters);
      player.F0++;
      player.m0.j0.a(4, parameters).b();
      player.Z(info, 0, 1, false, false, 5, -9223372036854775807L, -1);
    }
  }

  public void verifyState() {
    h0_2 component = ((j0_2) value).l0;
    j0_2.h(component);
    component.y();
  }

  public BaseTarget(int kind) {
    // Kinds 6, 7 and 8 pick P, the deque used by offer, or x0_2; every other kind gives the
    // HashMap used by getOrCreate.
    switch (kind) {
      case 6:
        value = new P();
        return;
      case 7:
        {
          char[] chars = C3.n_2.a;
          value = new ArrayDeque<>(20);
          return;
        }
      case 8:
        value = new x0_2();
        return;
      default:
        value = new HashMap<>();
        return;
    }
  }

  public BaseTarget(j0_2 host) {
    D_2.h(host);
    value = host;
  }

  public BaseTarget(MediaCodecInfo info, String mimeType) {
    try {
      MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(mimeType);
      Objects.requireNonNull(capabilities);
      value = capabilities;
    } catch (RuntimeException e) {
      // sneakyThrow never returns, so the throw only satisfies the compiler; any RuntimeException,
      // including the NullPointerException from requireNonNull, leaves wrapped in B_2 with the
      // mime type.
      throw sneakyThrow(new B_2(M5.L_2.h("Unable to get CodecCapabilities for mime: ", mimeType), e));
    }
  }

  public BaseTarget(androidx.fragment.app.h0_2 operation) {
    value = operation;
  }

  public abstract Object create(Object key);

  public abstract j1.y_2 provide();

  public abstract G1.H_2 createForContext(Context context);

  public abstract void seekToWindow(int windowIndex, long positionMs, boolean flag);

  // Throws a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
