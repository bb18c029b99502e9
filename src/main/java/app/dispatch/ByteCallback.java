/*
 * Callback interface that receives a single byte array of data.
 */
package app.dispatch;

public interface ByteCallback {
    void onData(byte[] data);
}
