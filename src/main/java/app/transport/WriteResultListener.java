/*
 * Logs the outcome of a write: heartbeat writes log the client's heartbeat sequence, and other
 * writes log the frame handler's index with its client's details.
 */
package app.transport;

import com.beltenor.common.Logger;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

/**
 * kind decides how target is cast. 0 expects a NettyClient for heartbeat writes; any other value
 * expects a ClientFrameHandler.
 */
public final class WriteResultListener implements GenericFutureListener {
  public final int kind;
  public final Object target;

  public WriteResultListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void operationComplete(Future future) {
    int kind = this.kind;
    Object target = this.target;
    // Every kind other than 0 falls to default, so there a target that is not a ClientFrameHandler
    // throws ClassCastException when the listener runs.
    switch (kind) {
      case 0:
        // heartbeat write result
        NettyClient heartbeatClient = (NettyClient)target;
        if (future.isSuccess()) {
          // In both branches, success is logged at debug level and failure at error level.
          Logger.d("igrs_tcp", "NettyClient 发送心跳 index:" + heartbeatClient.index + " head_index:" + heartbeatClient.heartbeatSeq + " Override ip:" + heartbeatClient.host + " write->Success code:" + heartbeatClient.hashCode());
        } else {
          Logger.e("igrs_tcp", "NettyClient 发送心跳 index:" + heartbeatClient.index + " head_index:" + heartbeatClient.heartbeatSeq + " Override ip:" + heartbeatClient.host + " write->FAILED code:" + heartbeatClient.hashCode());
        }
        break;
      default:
        ClientFrameHandler context = (ClientFrameHandler)target;
        NettyClient client = context.client;
        if (future.isSuccess()) {
          // future.isDone() is always true inside operationComplete, so isDown logs true on every
          // success.
          String message = "NettyClient index:" + client.index + " head_index:" + context.index + " Override ip:" + client.host + "  " + context.hashCode() + " write->Success isDown:" + future.isDone();
          Logger.d("igrs_tcp", message + " code:" + client.hashCode());
        } else {
          Logger.e("igrs_tcp", "NettyClient index:" + client.index + " head_index:" + context.index + " Override ip:" + client.host + "  " + context.hashCode() + " write->FAILED code:" + client.hashCode());
        }
    }

  }
}
