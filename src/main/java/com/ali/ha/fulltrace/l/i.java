/*
 * Stores k.a() in a at construction; b() returns it and getType() returns i.p.
 */
package com.ali.ha.fulltrace.l;

public class i implements com.ali.ha.fulltrace.g {

  public long a;

  {
    a = com.ali.ha.fulltrace.k.a();
  }

  @Override
  public long b() {
    return a;
  }

  @Override
  public short getType() {
    return com.ali.ha.fulltrace.i.p;
  }
}
