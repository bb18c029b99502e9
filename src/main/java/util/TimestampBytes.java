package util;

import android.content.Context;
import android.provider.Settings;

/**
 * Byte and id helpers of the transfer code: the 8-byte big-endian form of a timestamp, which heads
 * every video frame, and the device's ANDROID_ID.
 */
public final class TimestampBytes {
    private TimestampBytes() {
    }

    public static byte[] toBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }

    public static String androidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
