/*
 * Captures k.a() in b for b(). a() returns float a through b_2.c, and getType() returns i.t.
 */
package com.ali.ha.fulltrace.l;

/**
 * 值为单精度浮点的事件.
 */
public class s implements com.ali.ha.fulltrace.h {

  public long b;
  public float a;

  {
    b = com.ali.ha.fulltrace.k.a();
  }

  @Override
  public byte[] a() {
    return com.ali.ha.fulltrace.b_2.c(a);
  }

  @Override
  public long b() {
    return b;
  }

  @Override
  public short getType() {
    return com.ali.ha.fulltrace.i.t;
  }
}
