/*
 * Event of kind TYPE_B carrying a sub-code. The private constructor limits it to two shared
 * instances, handed out by ofSubEvent.
 */
package c.a.c.b.event;

public class SubEvent extends Event {
    public static final int SUB_ONE = 1;
    public static final int SUB_TWO = 2;

    private static final SubEvent ONE_INSTANCE = new SubEvent(SUB_ONE);
    private static final SubEvent TWO_INSTANCE = new SubEvent(SUB_TWO);

    public int subEvent;

    private SubEvent(int subEvent) {
        this.subEvent = subEvent;
        kind = TYPE_B;
    }

    /**
     * Repeated calls for the same code return the same object. Any other value, for example 3,
     * throws IllegalArgumentException.
     */
    public static SubEvent ofSubEvent(int subEvent) {
        if (subEvent == SUB_ONE) {
            return ONE_INSTANCE;
        } else if (subEvent == SUB_TWO) {
            return TWO_INSTANCE;
        } else {
            throw new IllegalArgumentException("subEvent : " + subEvent + " is not valid");
        }
    }

}
