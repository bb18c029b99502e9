/*
 * Logs whether a system message write by a NettyClient succeeded or failed, with the payload
 * decoded in the platform default charset; it changes no client state and calls no listener.
 */
package app.transport;

import com.beltenor.common.Logger;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

public final class SysSendListener implements GenericFutureListener {
  public final NettyClient client;
  public final byte[] payload;

  public SysSendListener(NettyClient client, byte[] payload) {
    this.client = client;
    this.payload = payload;
  }

  @Override
  public final void operationComplete(Future future) {
    NettyClient client = this.client;
    byte[] payload = this.payload;
    // A cancelled write also takes the failure branch.
    if (future.isSuccess()) {
      Logger.i("igrs_tcp", "NettyClient index:" + client.index + " sendSys ->send sys Success :" + new String(payload) + " code:" + client.hashCode());
    } else {
      Logger.i("igrs_tcp", "NettyClient index:" + client.index + " sendSys ->send sys error:" + new String(payload) + " code:" + client.hashCode());
    }

  }
}
