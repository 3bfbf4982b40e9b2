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
    // The count is a.length() in UTF-16 units, while the bytes use the platform charset. Non-ASCII
    // names therefore give a count that differs from the byte length.
    int nameSize = a == null ? 0 : a.length();
    byte[] nameBytes = a == null ? new byte[]{} : a.getBytes();
    byte[] f1 = com.ali.ha.fulltrace.b_2.c(b);
    byte[] f2 = com.ali.ha.fulltrace.b_2.c(c);
    byte[] f3 = com.ali.ha.fulltrace.b_2.c(d);
    byte[] f4 = com.ali.ha.fulltrace.b_2.c(e);
    byte[] f5 = com.ali.ha.fulltrace.b_2.c(f);
    byte[] f6 = com.ali.ha.fulltrace.b_2.c(g);
    // Layout is count, name bytes, then floats b to g in field order. A null name writes a count
    // of 0 and no bytes.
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
