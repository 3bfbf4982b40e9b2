/*
 * Captures k.a() in h at construction for b(). a() builds a payload from string a and six floats,
 * and getType() returns i.e.
 */
package com.ali.ha.fulltrace.l;

public class d_2 implements com.ali.ha.fulltrace.h {

  public long h;
  public String a;
  public float b;
  public float c;
  public float d;
  public float e;
  public float f;
  public float g;

  {
    h = com.ali.ha.fulltrace.k.a();
  }

  @Override
  public byte[] a() {
    // The count is the number of name bytes written, encoded with the platform charset.
    byte[] nameBytes = a == null ? new byte[]{} : a.getBytes();
    // A null a takes the empty array, so the count written is 0 and no name bytes follow.
    int nameSize = nameBytes.length;
    byte[] f1 = com.ali.ha.fulltrace.b_2.c(b);
    byte[] f2 = com.ali.ha.fulltrace.b_2.c(c);
    byte[] f3 = com.ali.ha.fulltrace.b_2.c(d);
    byte[] f4 = com.ali.ha.fulltrace.b_2.c(e);
    byte[] f5 = com.ali.ha.fulltrace.b_2.c(f);
    byte[] f6 = com.ali.ha.fulltrace.b_2.c(g);
    // Order is count, name bytes, then b through g: a = "ab" gives d(2), two bytes, then six b_2.c
    // chunks.
    return com.ali.ha.fulltrace.b_2.f(com.ali.ha.fulltrace.b_2.d(nameSize),
            nameBytes, f1, f2, f3, f4, f5, f6);
  }

  @Override
  public long b() {
    return h;
  }

  @Override
  public short getType() {
    return com.ali.ha.fulltrace.i.e;
  }
}
