/*
 * Builds the Netty pipeline for each NettyClient connection: idle detection, byte-array encoding,
 * the client's frame handler and debug logging, added in that order.
 */
package app.transport;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.bytes.ByteArrayEncoder;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

public final class ClientChannelInitializer extends ChannelInitializer {
  public final NettyClient client;

  public ClientChannelInitializer(NettyClient client) {
    this.client = client;
  }

  @Override
  public final void initChannel(Channel channel) {
    SocketChannel socketChannel = (SocketChannel)channel;
    // observeOutput is true, so pending output counts as activity; reads idle after 10000 ms,
    // writes after 5000 ms, and 0 disables the all-idle timer.
    socketChannel.pipeline().addLast(new IdleStateHandler(true, 10000L, 5000L, 0L, TimeUnit.MILLISECONDS));
    socketChannel.pipeline().addLast(new ByteArrayEncoder());
    socketChannel.pipeline().addLast(new ClientFrameHandler(this.client));
    socketChannel.pipeline().addLast(new LoggingHandler(LogLevel.DEBUG));
  }
}
