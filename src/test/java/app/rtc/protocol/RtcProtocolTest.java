/*
 * Tests request signing and the reflection-based JSON mapping of a plain class with primitive,
 * list and map fields.
 */
package app.rtc.protocol;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcProtocolTest {

    /**
     * Fields are matched to JSON keys by name, and nested arrays and objects become List and Map.
     */
    public static class Room {
        String roomId;
        int count;
        long ts;
        double ratio;
        boolean open;
        List<Object> users;
        Map<String, Object> extra;
    }

    @Test
    public void signPadsSeqnoAndTimestamp() throws Exception {
        String token = RequestSigner.sign("app", "user", "secret", "body", 42, 255);
        // The token is the expected prefix, then the sequence number 42 as ten zero-padded decimal
        // digits, then 255 as eight zero-padded hex digits, "000000ff".
        assertEquals("e737c307ba0739eaddee223e652db18cd52e66e9" + "0000000042" + "000000ff", token);
    }

    @Test
    public void jsonToObjectAndBack() throws Exception {
        Room room = JsonMapper.fromJson("{\"roomId\":\"r1\",\"count\":3,\"ts\":12345678901,\"ratio\":0.5,"
                + "\"open\":true,\"users\":[\"a\",{\"id\":2}],\"extra\":{\"k\":[1]}}", Room.class);
        assertEquals("r1", room.roomId);
        assertEquals(3, room.count);
        // 12345678901 is beyond int range, so the long field must be read as a long.
        assertEquals(12345678901L, room.ts);
        assertEquals(0.5, room.ratio, 0);
        assertEquals(true, room.open);
        // Small JSON numbers inside lists and maps come back as Integer, which is why they equal
        // map("id", 2).
        assertEquals(Arrays.asList("a", map("id", 2)), room.users);
        assertEquals(map("k", Arrays.asList(1)), room.extra);

        room.roomId = null;
        JSONObject json = JsonMapper.toJsonObject(room);
        // A null String field is written as an empty string; it is not left out or written as
        // null.
        assertEquals("", json.getString("roomId"));
        assertEquals(12345678901L, json.getLong("ts"));
        assertEquals(1, json.getJSONObject("extra").getJSONArray("k").getInt(0));
        assertEquals("a", json.getJSONArray("users").getString(0));
        Room back = JsonMapper.fromJson(JsonMapper.toJsonString(room), Room.class);
        assertEquals(room.users, back.users);
        assertEquals(3, back.count);
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new HashMap<>();
        m.put(key, value);
        return m;
    }
}
