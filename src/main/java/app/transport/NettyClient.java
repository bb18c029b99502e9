/*
 * Keeps one Netty TCP connection on a Thread and sends each message as a frame of one type byte, a
 * four-byte big-endian length and the payload. While it runs, it also sends a heartbeat frame
 * about once a second. TransportManager.initConnection fills the public fields (bootstrap,
 * workerGroup, host, port, listener, devId) and starts the thread before it connects, and
 * reconnect later opens new connections through the same bootstrap. destroy sets exited, which
 * stops the heartbeat loop, send and reconnect, and it also releases the channel and event loop
 * group. Several threads read and write these fields; only clientChannel, connectFuture and exited
 * are volatile.
 */
package app.transport;

import android.text.TextUtils;
import android.util.Log;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.nio.NioEventLoopGroup;

import java.net.ConnectException;
import java.nio.channels.ClosedChannelException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class NettyClient extends Thread {

    static {
        // the parsed values are not kept
        Integer.parseInt(System.getProperty("conv", "10"));
        // A non-numeric value in either system property makes parseInt throw inside the static
        // initializer, and then the NettyClient class fails to initialize.
        Integer.parseInt(System.getProperty("port", "6666"));
    }

    /**
     * Assigned by TransportManager.initConnection after the thread has started; run does not read
     * it.
     */
    public TcpEventListener listener;

    public Bootstrap bootstrap;
    public NioEventLoopGroup workerGroup;
    /**
     * Stays null until initConnection takes the channel from a connect future, and destroy sets it
     * back to null; send and the heartbeat loop skip their writes while it is null.
     */
    public volatile Channel clientChannel;
    public volatile ChannelFuture connectFuture;
    /**
     * Counts connection attempts: initConnection sets it to 0 and each reconnect adds one, so
     * sendSys reports retry 0 only on the first connection.
     */
    public int index;
    /**
     * Only the run thread increments it, once for each heartbeat written.
     */
    public int heartbeatSeq;
    /**
     * destroy sets it and nothing in this class clears it, so a destroyed client cannot be
     * restarted.
     */
    public volatile boolean exited;
    public String devId;
    public String label;

    public AtomicBoolean connected;
    public long startTime;
    public int sysRetryCount;
    public String host;
    public int port;

    /**
     * Big-endian encoding of the frame length field, for example 300 (0x0000012C) becomes {0, 0,
     * 1, 44}; a negative int keeps its sign bits, so -1 becomes four 0xff bytes.
     */
    public static byte[] intToBytes(int i) {
        byte[] data = new byte[4];
        data[0] = (byte) ((i >> 24) & 0xff);
        data[1] = (byte) ((i >> 16) & 0xff);
        data[2] = (byte) ((i >> 8) & 0xff);
        data[3] = (byte) (i & 0xff);
        return data;
    }


    /**
     * Sends a type-16 frame whose JSON body carries devId, index, a retry flag and the app
     * version. For example, a 120-byte body gives a 125-byte frame: 16, then 0,0,0,120, then the
     * body.
     */
    public static void sendSys(NettyClient client) {
        // A null or empty devId sends nothing and only logs an error.
        if (!TextUtils.isEmpty(client.devId)) {
            String state = "{\"cmd\":0,\"dev_id\":\"" + client.devId + "\",\"state\":1,\"index\":"
                    + client.index + ",\"retry\":" + (client.index == 0 ? 0 : 1)
                    + ",\"connect_type2\":" + 0 + ""
                    + ",\"debuginfo\":\"" + client.hashCode() + "\",\"os\":" + 0 + ",\"version\":"
                    + AppConfigure.getAppVersionCode() + "}";
            byte[] bytes = state.getBytes();
            byte[] msg = new byte[bytes.length + 5];
            msg[0] = 16;
            System.arraycopy(intToBytes(bytes.length), 0, msg, 1, 4);
            System.arraycopy(bytes, 0, msg, 5, bytes.length);
            try {
                // A null clientChannel throws NullPointerException here, and the catch below only
                // logs it.
                ChannelFuture channelFuture = client.clientChannel.writeAndFlush(msg);
                channelFuture.addListener(new SysSendListener(client, bytes));
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("igrs_tcp", "NettyClient index:" + client.index + " sendSys ->send sys e="
                        + e.toString() + " code:" + client.hashCode());
            }
            // Runs whether or not the write was queued, because it sits outside the try.
            client.sysRetryCount = 0;
        } else {
            Logger.e("igrs_tcp", "NettyClient index:" + client.index + " sendSys ->send sys e= dev id is null"
                    + " code:" + client.hashCode());
        }
    }

    /**
     * Starts a new asynchronous connect to the stored host and port and leaves the outcome to
     * ConnectListener; clientChannel is not replaced here.
     */
    public final void reconnect() {
        if (exited) {
            // 主动退出时，不进行重连
            return;
        }
        connected.set(false);
        // Raising index makes the next sendSys report retry 1.
        index++;
        connectFuture = bootstrap.connect(host, port);
        connectFuture.addListener(new ConnectListener(this));
    }

    /**
     * Only logs the failure: connection refusal, a channel already closed, and anything else (a
     * null cause included) each get their own message.
     */
    public final void handleConnectError(Throwable cause) {
        if (cause instanceof ConnectException) {
            Logger.e("igrs_tcp", "NettyClient  index:" + index + " 连接异常:{" + cause.getMessage()
                    + "}" + " code:" + hashCode());
        } else if (cause instanceof ClosedChannelException) {
            Logger.e("igrs_tcp", "NettyClient  index:" + index + " connect error:{client has destroy}"
                    + " code:" + hashCode());
        } else {
            Logger.e("igrs_tcp", "NettyClient  index:" + index + " connect error:" + cause
                    + " code:" + hashCode());
        }
    }

    /**
     * A second call skips the whole teardown and only logs. The first call sets exited before it
     * releases anything, so the heartbeat loop ends within about 100 ms. Errors during teardown
     * are swallowed.
     */
    public final void destroy() {
        Logger.d("igrs_tcp", "NettyClient destroy--"
                + " code:" + hashCode() + "\n"
                + Log.getStackTraceString(new Exception("test")));
        if (!exited) {
            this.startTime = 0L;
            exited = true;
            try {
                if (clientChannel != null) {
                    try {
                        // Flushes pending writes before the close; a flush failure is ignored so
                        // that close still runs.
                        clientChannel.flush();
                    } catch (Exception e) {
                    }
                    clientChannel.close();
                    clientChannel = null;
                }
                Logger.d("igrs_tcp", "NettyClient destroy--clientChannel "
                        + " code:" + hashCode());
                if (connectFuture != null) {
                    connectFuture.cause();
                    connectFuture = null;
                }
                Logger.d("igrs_tcp", "NettyClient destroy--channelFuture "
                        + " code:" + hashCode());

                if (workerGroup != null) {
                    // Shuts down the event loop threads shared with the bootstrap, so reconnect
                    // cannot work after this.
                    workerGroup.shutdownGracefully();
                    workerGroup = null;
                }
                Logger.d("igrs_tcp", "NettyClient destroy--workerGroup "
                        + " code:" + hashCode());
            } catch (Exception e) {
            }
        }
        Logger.d("igrs_tcp", "NettyClient destroy--end "
                + " code:" + hashCode());
    }


    /**
     * Frames data under the given type and writes it; CmdSendListener receives the write result.
     * Null data throws inside the try and is only logged.
     */
    public final void send(byte type, byte[] data) {
        try {
            // These three types are logged as text even when the frame is dropped below, because
            // the log comes before the channel check.
            if (type == 17
                    || type == 18
                    || type == 68) {
                Logger.d("igrs_tcp", "NettyClient " + " index:" + index
                        + ",type:" + type + ", send_cmd:" + new String(data));
            }
            // Drops the frame silently before the first connect or after destroy.
            if (clientChannel == null || exited) {
                return;
            }
            byte[] msg = new byte[data.length + 5];
            msg[0] = type;
            System.arraycopy(intToBytes(data.length), 0, msg, 1, 4);
            System.arraycopy(data, 0, msg, 5, data.length);

            ChannelFuture channelFuture = clientChannel.writeAndFlush(msg);
            channelFuture.addListener(new CmdSendListener(this, type, data));
        } catch (Exception e) {
            if (clientChannel != null) {
                Logger.e("igrs_tcp", "NettyClient " + " index:" + index
                        + " send " + clientChannel.hashCode()
                        + " e:" + e.toString());
            }
            Logger.e("igrs_tcp", "NettyClient " + " index:" + index
                    + " send e:" + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Heartbeat loop. Each pass writes a type-0 frame whose payload is the sequence and the hash
     * code, then waits 10 × 100 ms and checks exited between sleeps. For sequence 3 and hash
     * 12345, the payload is the 7 bytes of "3_12345", giving the frame 0,0,0,0,7 followed by those
     * bytes.
     */
    @Override
    public final void run() {
        // The thread was built with no Runnable, so this call does nothing.
        super.run();
        Logger.d("igrs_tcp", "NettyClient " + "run "
                + " isExit:" + exited + " code:" + hashCode());
        while (true) {
            if (exited) {
                // 主动退出发送心跳线程
                break;
            }
            try {
                if (clientChannel != null) {
                    heartbeatSeq++;
                    byte[] msgData = (heartbeatSeq + "_" + hashCode()).getBytes();
                    byte[] msg = new byte[msgData.length + 5];
                    msg[0] = 0;
                    System.arraycopy(intToBytes(msgData.length), 0, msg, 1, 4);
                    System.arraycopy(msgData, 0, msg, 5, msgData.length);
                    ChannelFuture channelFuture;
                    // Writes only once the channel is registered with its event loop, otherwise it
                    // just logs and waits for the next pass.
                    if(clientChannel.isRegistered()){
                        channelFuture = clientChannel.writeAndFlush(msg);
                        channelFuture.addListener(new WriteResultListener(0, this));
                    }else {
                        Logger.d("igrs_tcp", "NettyClient " + "发送心跳" + " isRegistered=false" + " code:" + hashCode());
                    }
                }else {
                    Logger.d("igrs_tcp", "NettyClient " + "发送心跳" + " clientChannel is null" + " code:" + hashCode());
                }
                for (int i = 0; i < 10; i++) {
                    if (!exited) {
                        Thread.sleep(100);
                    } else {
                        // 等待退出
                        break;
                    }
                }
            } catch (Exception e) {
                // Exceptions, an interrupted sleep included, are logged and the loop goes on; only
                // exited ends it.
                Logger.d("igrs_tcp", "NettyClient " + "发送心跳" + " e:" + e.toString() + " code:" + hashCode());
            }
        }
        Logger.d("igrs_tcp", "NettyClient " + "run " + hashCode() + " 发送心跳 isExit:" + exited
                + " out end code:" + hashCode());
    }
}
