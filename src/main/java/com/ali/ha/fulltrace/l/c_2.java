/*
 * Captures k.a() in c at construction for b(). a() runs floats a then b through b_2.c and joins
 * both with b_2.f.
 */
package com.ali.ha.fulltrace.l;

public class c_2 implements com.ali.ha.fulltrace.h {

  public long c;
  public float a;
  public float b;

  {
    c = com.ali.ha.fulltrace.k.a();
  }

  @Override
  public byte[] a() {
    return com.ali.ha.fulltrace.b_2.f(com.ali.ha.fulltrace.b_2.c(a), com.ali.ha.fulltrace.b_2.c(b));
  }

  @Override
  public long b() {
    return c;
  }

  @Override
  public short getType() {
    return com.ali.ha.fulltrace.i.j;
  }
}
