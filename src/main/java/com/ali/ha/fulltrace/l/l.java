/*
 * Captures k.a() in a for b(). a() writes string b as a b_2.d count followed by its bytes.
 */
package com.ali.ha.fulltrace.l;

/**
 * 值为字符串的事件.
 */
public class l implements com.ali.ha.fulltrace.h {

  public long a;
  public String b;

  {
    a = com.ali.ha.fulltrace.k.a();
  }

  @Override
  public byte[] a() {
    // A null or empty b writes only b_2.d(0). Otherwise the count is bytes, not chars, so it can
    // exceed b.length() for non-ASCII text.
    if (b == null || b.length() == 0) {
      return com.ali.ha.fulltrace.b_2.d(0);
    }
    byte[] bytes = b.getBytes();
    return com.ali.ha.fulltrace.b_2.f(com.ali.ha.fulltrace.b_2.d(bytes.length), bytes);
  }

  @Override
  public long b() {
    return a;
  }

  @Override
  public short getType() {
    return com.ali.ha.fulltrace.i.c;
  }
}
