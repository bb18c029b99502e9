/*
 * Handles the end of a command write made by a NettyClient: on success it logs and hands the type
 * and payload to the client's listener for some types, and on failure it only logs.
 */
package app.transport;

import com.beltenor.common.Logger;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import org.json.JSONException;

public final class CmdSendListener implements GenericFutureListener {
  public final NettyClient client;
  public final byte type;
  public final byte[] payload;

  public CmdSendListener(NettyClient client, byte type, byte[] payload) {
    this.client = client;
    this.type = type;
    this.payload = payload;
  }

  @Override
  public final void operationComplete(Future future) throws JSONException {
    NettyClient client = this.client;
    byte type = this.type;
    byte[] payload = this.payload;
    if (client.clientChannel == null) return; // destroyed (disconnect) before the write completed
    if (future.isSuccess()) {
      if (type == 51) {
        client.clientChannel.isWritable();
        client.clientChannel.bytesBeforeUnwritable();
        client.clientChannel.bytesBeforeWritable();
      } else {
        int index;
        TcpEventListener listener;
        // Type 17 reports success only if the channel is still writable when the write completes,
        // so a write that left the outbound buffer above its high-water mark is logged but not
        // reported.
        if (type == 17) {
          // new String(payload) decodes with the platform default charset, for the log line only.
          String text = new String(payload);
          index = client.index;
          boolean writable = client.clientChannel.isWritable();
          Logger.i("igrs_tcp", "NettyClient  index:" + index + " sendSys ->send cmd Success :" + text + "\n isWritable=" + writable);
          if (writable) {
            listener = client.listener;
            if (listener != null) {
              listener.sendSuccess(type, payload);
            }
          }
        } else if (type == 18) {
          String text = new String(payload);
          int clientIndex = client.index;
          boolean writable = client.clientChannel.isWritable();
          Logger.i("igrs_tcp", "NettyClient type:18index:" + clientIndex + " sendSys ->send cmd Success :" + text + "\n isWritable=" + writable);
          listener = client.listener;
          if (listener != null) {
            listener.sendSuccess(type, payload);
          }
        } else if (type == 1) {
          listener = client.listener;
          if (listener != null) {
            listener.sendSuccess(type, payload);
          }
        }
      }
    } else {
      // No listener callback is made for a failed write, whatever its type; cancelled writes also
      // land here because isSuccess is false for them.
      int index = client.index;
      boolean exited = client.exited;
      Logger.i("igrs_tcp", "NettyClient index:" + index + " sendMsg->FAILED type:" + type + " isExit:" + exited + " " + java.util.Objects.hashCode(client.clientChannel));
    }

  }
}
