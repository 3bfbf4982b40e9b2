package com.ali.ha.fulltrace.l;

/**
 * 不输出数据的事件.
 */
public class r implements com.ali.ha.fulltrace.h {

  public long d;
  public float a;
  public float b;
  public boolean c;

  {
    d = com.ali.ha.fulltrace.k.a();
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
