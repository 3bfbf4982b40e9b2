/*
 * Captures k.a() in a for b(). a() serialises two flags and string c, and getType() returns i.a.
 */
package com.ali.ha.fulltrace.l;

/**
 * 带数据标记的事件.
 */
public class p implements com.ali.ha.fulltrace.h {

  public long a;
  public boolean b;
  public boolean d = false;
  public String c;

  {
    a = com.ali.ha.fulltrace.k.a();
  }

  @Override
  public byte[] a() {
    // Each flag becomes one byte, b first: b true and d false give {1, 0}.
    byte[] arr1 = new byte[]{(byte) (b ? 1 : 0), (byte) (d ? 1 : 0)};

    byte[] arr2;
    // A null or empty c writes only b_2.d(0).
    if (c == null || c.length() == 0) {
      arr2 = com.ali.ha.fulltrace.b_2.d(0);
    } else {
      byte[] bytes = c.getBytes();
      arr2 = com.ali.ha.fulltrace.b_2.f(com.ali.ha.fulltrace.b_2.d(bytes.length), bytes);
    }

    return com.ali.ha.fulltrace.b_2.f(arr1, arr2);
  }

  @Override
  public long b() {
    return a;
  }

  @Override
  public short getType() {
    return com.ali.ha.fulltrace.i.a;
  }
}
