/*
 * Handles the result of a NettyClient connect attempt: a failure goes to the client and normally
 * schedules a reconnect on the channel's event loop 2 seconds later, and a success stores the
 * channel and marks the client connected.
 */
package app.transport;

import com.beltenor.common.Logger;
import com.beltenor.transport.TcpStateCallback;

import tasks.ReconnectTask;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.util.concurrent.Future;

import java.util.concurrent.TimeUnit;

public final class ConnectListener implements ChannelFutureListener {
  public final NettyClient client;

  public ConnectListener(NettyClient client) {
    this.client = client;
  }

  @Override
  public final void operationComplete(ChannelFuture future) {
    NettyClient client = this.client;
    ChannelFuture connectFuture = (ChannelFuture)future;
    // Once the client has exited, the result is ignored, so a late completion neither retries nor
    // stores a channel.
    if (!client.exited) {
      Throwable error = connectFuture.cause();
      if (error != null) {
        client.handleConnectError(error);
        ++client.sysRetryCount;
        // exited is read again after handleConnectError; when it is now set, the listener reports
        // STATE_ERROR and destroys the client instead of retrying.
        if (!client.exited) {
          System.currentTimeMillis();
          Logger.i("igrs_tcp", "NettyClient  重连 index:" + client.index + " 次数：" + client.sysRetryCount + " code:" + client.hashCode());
          client.connectFuture.channel().eventLoop().schedule(new ReconnectTask(4, client), 2L, TimeUnit.SECONDS);
        } else {
          Logger.e("igrs_tcp", "NettyClient 重连 index:" + client.index + " 接失败...  dif:" + (System.currentTimeMillis() - client.startTime) / 1000L + " code:" + client.hashCode());
          TcpEventListener listener = client.listener;
          if (listener != null) {
            listener.stateChange(client.host, "", 0, TcpStateCallback.StateEnum.STATE_ERROR, client.index, false);
          }

          client.destroy();
        }
      } else {
        client.clientChannel = client.connectFuture.channel();
        // connected is set only for an active channel, so a channel that closed right after
        // connecting leaves connected unchanged.
        if (client.clientChannel != null && client.clientChannel.isActive()) {
          Logger.i("igrs_tcp", "NettyClient  index:" + client.index + " connectAsync started !!! {" + client.clientChannel.localAddress() + "} connect to server code:" + client.hashCode());
          client.connected.set(true);
        }
      }
    }
  }
}
