/*
 * Base event whose public kind field each subclass sets to a TYPE_ constant.
 */
package c.a.c.b.event;

public class Event {
    public static final int TYPE_A = 1;
    public static final int TYPE_B = 2;
    public static final int TYPE_C = 3;

    public int kind;
}
