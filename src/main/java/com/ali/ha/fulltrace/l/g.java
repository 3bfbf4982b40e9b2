/*
 * a(), b() and getType() return an empty array, 0 and 0, whatever fields a and b hold.
 */
package com.ali.ha.fulltrace.l;

/**
 * 无数据的事件.
 */
public class g implements com.ali.ha.fulltrace.h {

  public long a;
  public byte b;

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
