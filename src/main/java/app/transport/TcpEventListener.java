package app.transport;

import com.beltenor.transport.TcpStateCallback;

import org.json.JSONException;

/**
 * Receives connection state, received and sent messages. stateChange passes the port as a String,
 * plus the sending client's hash code.
 */
public interface TcpEventListener {
    /**
     * stateChange
     */
    void stateChange(String host, String port, int index, TcpStateCallback.StateEnum state, int clientHashCode, boolean csIsNull);
    /**
     * 接收到消息log
     *
     * @param msg
     */
    void rev_msg(String msg, byte type, byte[] value);
    /**
     * 发送消息 , 收到服务器回执的log
     *
     * @param value
     * @throws JSONException
     */
    void sendSuccess(byte type, byte[] value) throws JSONException;
    /**
     * 透传的接收消息的log
     *
     * @param msg
     */
    void rev_custom_msg(String msg, byte len, byte[] value);
}
