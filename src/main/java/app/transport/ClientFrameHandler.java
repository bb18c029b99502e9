/*
 * Runs in the client's channel pipeline. channelActive stores the channel, marks it connected,
 * sends the sys message and reports success. channelInactive marks it disconnected and, unless the
 * client exited, reports close and schedules a reconnect action. decode consumes only whole frames
 * and leaves a partial one buffered until more bytes arrive.
 */
package app.transport;

import com.beltenor.common.Logger;
import com.beltenor.transport.TcpStateCallback;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ui.ActionRunnable;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * Inbound end of a NettyClient's pipeline. It cuts the byte stream into [type][int32 BE
 * length][payload] frames and hands them to the client's TcpEventListener (types 0 heartbeat, 16
 * sys, 18 command, 50 flow probe and 51 video through rev_msg; any other type through
 * rev_custom_msg). On connect it sends the sys message; when the channel drops it reconnects after
 * 1 s; a silent PC (reader idle) gets its channel closed, and an idle writer sends a heartbeat.
 */
public final class ClientFrameHandler extends ByteToMessageDecoder {
    public final NettyClient client;
    public int index;

    public ClientFrameHandler(NettyClient client) {
        this.client = client;
    }

    private void report(TcpStateCallback.StateEnum state) {
        TcpEventListener listener = client.listener;
        if (listener != null) {
            // The last argument tells whether the client has stored a channel yet. Only
            // channelActive sets it, and this handler never clears it.
            listener.stateChange(client.host, String.valueOf(client.port), 0, state, client.index, client.clientChannel == null);
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        client.clientChannel = ctx.channel();
        client.connected.set(true);
        NettyClient.sendSys(client);
        report(TcpStateCallback.StateEnum.STATE_SUCCESS);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        client.connected.set(false);
        if (client.exited) return;
        report(TcpStateCallback.StateEnum.STATE_CLOSE);
        ctx.channel().eventLoop().schedule(new ActionRunnable(6, this), 1, TimeUnit.SECONDS);
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        // A frame needs 5 header bytes plus its payload length. getByte and getInt peek without
        // moving the reader index, so a short frame is retried whole on the next read. For
        // example, 5 readable bytes declaring length 3 wait for 3 more.
        while (in.readableBytes() >= 5) {
            int start = in.readerIndex();
            byte type = in.getByte(start);
            int length = in.getInt(start + 1);
            if (in.readableBytes() < 5 + length) return;
            in.skipBytes(5);
            byte[] value = new byte[length];
            in.readBytes(value);
            TcpEventListener listener = client.listener;
            // Without a listener the frame is still consumed, so the stream stays aligned on frame
            // boundaries.
            if (listener == null) continue;
            if (type == 0 || type == 16 || type == 18 || type == 50 || type == 51) {
                // Video payloads are binary and get an empty string. The other listed types get
                // the payload decoded with the platform default charset.
                listener.rev_msg(type == 51 ? "" : new String(value), type, value);
            } else {
                listener.rev_custom_msg(new String(value), type, value);
            }
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (!(evt instanceof IdleStateEvent)) {
            super.userEventTriggered(ctx, evt);
            return;
        }
        IdleState state = ((IdleStateEvent) evt).state();
        if (state == IdleState.READER_IDLE) {
            Logger.e("igrs_tcp", "NettyClient index:" + client.index + " nothing read for 10 s, closing code:" + client.hashCode());
            ctx.close();
        } else if (state == IdleState.WRITER_IDLE) {
            // Heartbeat frame: the type byte stays 0 from the fresh array, then comes the length
            // from intToBytes, then the text counter_hash. For example, counter 3 gives a payload
            // starting "3_".
            index++;
            byte[] data = (index + "_" + hashCode()).getBytes();
            byte[] msg = new byte[data.length + 5];
            System.arraycopy(NettyClient.intToBytes(data.length), 0, msg, 1, 4);
            System.arraycopy(data, 0, msg, 5, data.length);
            ctx.writeAndFlush(msg).addListener(new WriteResultListener(1, this));
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        client.handleConnectError(cause);
        ctx.close();
    }
}
