/*
 * Pairs a string key with a value of any type in a serializable holder; a nested envelope pairs a
 * BusinessEvent with an untyped list.
 */
package urtc.logic;

import java.io.Serializable;
import java.util.ArrayList;

public class Payload implements Serializable {
    public String key;
    /**
     * Serializing a Payload succeeds only if this value is null or itself serializable.
     */
    public Object value;
    
    public Payload(String k, Object v) {
        this.key = k;
        this.value = v;
    }
    public Payload(){
    }
    /**
     * Non-static inner class, so each envelope needs an enclosing Payload instance to be created.
     */
    class EventEnvelope {
        BusinessEvent eventType; // 使用定义好的事件类型
        ArrayList items; // 数据负载，可以存放任意类型
        public EventEnvelope(BusinessEvent eventType, ArrayList items) {
            this.eventType = eventType;
            this.items = items;
        }

        public Payload toPayload() {
            Payload p = new Payload();
            switch (this.eventType){
                case BUSINESS_EVENT_STARTPREVIEW:
                    break;
                default:
                    break;
            }
            return p;
        }
    }
}
