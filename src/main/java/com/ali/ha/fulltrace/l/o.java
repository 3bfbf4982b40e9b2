/*
 * a(), b() and getType() return an empty array, 0 and 0, whatever a and the four float fields
 * hold.
 */
package com.ali.ha.fulltrace.l;

/**
 * 不输出数据的事件.
 */
public class o implements com.ali.ha.fulltrace.h {

  public long a;
  public float b;
  public float c;
  public float d;
  public float e;

  {
    a = com.ali.ha.fulltrace.k.a();
  }

  @Override
  public byte[] a() {
    return new byte[]{};
  }

  @Override
  public long b() {
    return 0;
  }

  @Override
  public short getType() {
    return 0;
  }
}
