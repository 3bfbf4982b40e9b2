/*
 * Event whose constructor sets kind to TYPE_C.
 */
package c.a.c.b.event;

public class TypedEvent extends Event {

    public TypedEvent() {
        kind = TYPE_C;
    }
    
}
