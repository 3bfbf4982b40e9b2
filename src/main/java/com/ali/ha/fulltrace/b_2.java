package com.ali.ha.fulltrace;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Byte helpers for event payloads; numbers are written big-endian.
 */
public class b_2 {

    public static byte[] c(float value) {
        // Four IEEE 754 bytes, most significant first: 1.0f gives 3F 80 00 00.
        return ByteBuffer.allocate(4).putFloat(value).array();
    }

    public static byte[] d(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    /**
     * Joins the arrays in the order given.
     */
    public static byte[] f(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null part throws NullPointerException; no parts give an empty array.
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
