/*
 * Captures k.a() in b for b(). a() returns float a through b_2.c alone, and getType() returns i.m.
 */
package com.ali.ha.fulltrace.l;

public class n implements com.ali.ha.fulltrace.h {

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
    return com.ali.ha.fulltrace.i.m;
  }
}
