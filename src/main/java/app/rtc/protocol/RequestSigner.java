/*
 * Builds a request signature by zero-padding the sequence number and timestamp into fixed-width
 * fields. It then computes HMAC-SHA1 with the secret over appid, userid, those fields and body.
 * The hex digest is followed by both fields, so they can be split out by position.
 */
package app.rtc.protocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestSigner {

    public static String sign(String appid, String userid, String secret,
                              String body, int seqno, int timestamp) throws IOException,
            InvalidKeyException, NoSuchAlgorithmException {
        String seqno_str = Integer.toString(seqno);
        String timestamp_str = Integer.toHexString(timestamp);
        // Prepending ten zeros and then cutting off the original length keeps the last ten
        // characters: seqno 42 gives "0000000042".
        seqno_str = ("0000000000"+seqno_str).substring(seqno_str.length());
        // Same step with eight places on the hex form: timestamp 255 gives "000000ff".
        timestamp_str = ("00000000"+timestamp_str).substring(timestamp_str.length());
        String signature = signPayload(appid, userid, secret, body, seqno_str, timestamp_str);
        // The result is 40 hex digest characters, then 10 for seqno and 8 for timestamp, 58 in
        // all.
        return String.format("%s%s%s", signature, seqno_str, timestamp_str);
    }

    private static String signPayload(String appid, String userid, String secret, String body, String seqno_str, String timestamp_str) throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Parts are joined with no separators, and getBytes uses the platform default charset.
        buf.write(appid.getBytes());
        buf.write(userid.getBytes());
        buf.write(seqno_str.getBytes());
        buf.write(timestamp_str.getBytes());
        buf.write(body.getBytes());
        byte[] signBytes = hmacSha1(secret, buf.toByteArray());
        return toHexString(signBytes);
    }


    static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Formatter prints a negative Byte as its unsigned value, so each byte becomes exactly
            // two lowercase digits.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static byte[] hmacSha1(String key, byte[] data)
            throws InvalidKeyException, NoSuchAlgorithmException {
        return hmacSha1Raw(key.getBytes(), data);
    }

    static byte[] hmacSha1Raw(byte[] keyBytes, byte[] data)
            throws InvalidKeyException, NoSuchAlgorithmException {
        SecretKeySpec key = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(key);
        return mac.doFinal(data);
    }


}
