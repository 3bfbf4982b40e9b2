/*
 * Captures k.a() in g at construction for b(). a() serialises string a and the five floats b to f,
 * and getType() returns i.d.
 */
package com.ali.ha.fulltrace.l;

public class m implements com.ali.ha.fulltrace.h {

  public long g;
  public String a;
  public float b;
  public float c;
  public float d;
  public float e;
  public float f;

  {
    g = com.ali.ha.fulltrace.k.a();
  }

  @Override
  public byte[] a() {
    // The count is the length of the name bytes in the platform charset.
    byte[] nameBytes = a == null ? new byte[]{} : a.getBytes();
    // A null a counts as zero bytes, so only b_2.d(0) precedes the float chunks.
    int nameSize = nameBytes.length;
    byte[] f1 = com.ali.ha.fulltrace.b_2.c(b);
    byte[] f2 = com.ali.ha.fulltrace.b_2.c(c);
    byte[] f3 = com.ali.ha.fulltrace.b_2.c(d);
    byte[] f4 = com.ali.ha.fulltrace.b_2.c(e);
    byte[] f5 = com.ali.ha.fulltrace.b_2.c(f);
    // Order is count, name bytes, b, c, d, e, f: a = "ab" gives d(2), two bytes, then five chunks.
    return com.ali.ha.fulltrace.b_2.f(com.ali.ha.fulltrace.b_2.d(nameSize),
            nameBytes, f1, f2, f3, f4, f5);
  }

  @Override
  public long b() {
    return g;
  }

  @Override
  public short getType() {
    return com.ali.ha.fulltrace.i.d;
  }
}
