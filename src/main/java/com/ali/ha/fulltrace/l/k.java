/*
 * Same as s except getType(), which returns i.w; a() and b() are inherited from s.
 */
package com.ali.ha.fulltrace.l;

public class k extends s {
  @Override
  public short getType() {
    return com.ali.ha.fulltrace.i.w;
  }
}
