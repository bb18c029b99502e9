package com.beltenor.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.transport.NettyClient;
import app.transport.TcpEventListener;
import app.transport.TransportManager;
import app.transport.ClientFrameHandler;

import com.beltenor.engine.entity.Device;
import com.beltenor.huafang.android.activity.SettingActivityTest;
import com.beltenor.transport.TcpStateCallback;

import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import stubs.pc.PcPeer;

/** The connect/disconnect rules of the engine and its TCP framing, against the PC peer stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SDKEngineImplTest {
    private final PcPeer pc = new PcPeer("PC-Engine", "02:00:00:00:00:42");
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * The engine is a process-wide singleton, so stop() must disconnect it or the next test would
     * start with a live connection.
     */
    private final SDKEngine engine = SDKEngine.Companion.getINSTANCE();

    @Before
    public void start() throws Exception {
        pc.start(0);
        // Each test gets a fresh Recorder writing into this instance's events list.
        engine.setMsgCallBack(new Recorder());
    }

    @After
    public void stop() {
        // Disconnects before stopping the peer, so no connection carries over into the next test.
        engine.disconnect();
        pc.stop();
    }

    /** Lets the app's clock run along with the real threads until done. */
    static void await(BooleanSupplier done) {
        // Reuses SettingActivityTest's loop, so every test waits in the same way.
        SettingActivityTest.await(done);
    }

    private Device device(int port) {
        Device d = new Device();
        d.btName = pc.name;
        d.btMac = pc.mac;
        // Loopback, because the peer is started on this machine. The id and MAC are the peer's
        // own, so the device matches the PC it answers for.
        d.setDevIp(InetAddress.getLoopbackAddress().getHostAddress());
        d.setDevPort(port);
        d.setDevId(pc.id);
        d.setDevType(1);
        return d;
    }

    @Test
    public void silentAndUnreachablePcsFailWithTheirTypes() throws Exception {
        // Waits until the phone has sent its id and at least one heartbeat, so the connect is
        // really under way before the clock jumps 61 s, just past the 60 s countdown that reports
        // type 1010.
        pc.answer = -1; // never answers: the 60 s countdown gives up
        engine.connect(device(pc.port()));
        await(() -> !pc.phoneId.isEmpty() && pc.heartbeats.get() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(events.toString(), events.contains("onFalse 1010"));
        assertFalse(pc.connected);

        int closed;
        // Binding a socket to port 0 and closing it at once yields a port that nothing listens on.
        // Connecting there fails with type 0 and leaves TransportManager without a callback.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { closed = s.getLocalPort(); }
        engine.connect(device(closed)); // nothing listens there
        await(() -> events.contains("onFalse 0"));
        assertNull(TransportManager.getInstance().callback);
    }

    @Test
    public void pcEndingTheLinkOrDroppingItIsReported() throws Exception {
        engine.connect(device(pc.port()));
        await(() -> events.contains("onSuccess"));

        // After a dropped link the engine reconnects and reports onConnectedRetry, and the current
        // device is kept.
        pc.drop(); // a glitch: the phone reconnects after 1 s and says so
        await(() -> events.contains("onConnectedRetry"));
        assertTrue(engine.getCurrentDevice() != null);

        // An exit from the PC ends the session: onDisconnect, onFalse 15, and the current device
        // is cleared.
        pc.exit(); // the PC ends the connection (cmd 5)
        await(() -> events.contains("onDisconnect"));
        assertTrue(events.contains("onFalse 15"));
        assertNull(engine.getCurrentDevice());

        events.clear();
        engine.connect(device(pc.port()));
        await(() -> events.contains("onSuccess"));
        pc.stop(); // the PC is gone: the phone counts 30 s of failed reconnects, then gives up
        await(() -> events.contains("onConnectingRetry 1"));
        // Advances the fake clock one second per pass for up to 30 passes. The 20 ms real sleep
        // gives the reconnect threads time to fail between ticks, and the loop stops early once
        // onDisconnect has arrived.
        for (int i = 0; i < 30 && !events.contains("onDisconnect"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        assertTrue(events.toString(), events.contains("onConnectingRetry 30") && events.contains("onDisconnect"));
        assertNull(engine.getCurrentDevice());
    }

    @Test
    public void writeContextCutsTheStreamIntoFramesAndRoutesThemByType() {
        NettyClient client = new NettyClient();
        // The client is never connected, so its connected flag is supplied by hand.
        client.connected = new AtomicBoolean();
        List<String> got = new CopyOnWriteArrayList<>();
        client.listener = new TcpEventListener() {
            @Override public void rev_msg(String msg, byte type, byte[] value) { got.add("msg " + type + " '" + msg + "' " + value.length); }
            @Override public void rev_custom_msg(String msg, byte type, byte[] value) { got.add("custom " + type + " " + value.length); }
            @Override public void sendSuccess(byte type, byte[] value) { }
            @Override public void stateChange(String host, String port, int index, TcpStateCallback.StateEnum state, int hash, boolean isNull) { got.add(String.valueOf(state)); }
        };
        // EmbeddedChannel runs the handler on this thread with no socket. Making the channel
        // active already reports STATE_SUCCESS through stateChange.
        EmbeddedChannel channel = new EmbeddedChannel(new ClientFrameHandler(client));
        byte[] cmd = frame(18, "{\"cmd\":220}".getBytes(StandardCharsets.UTF_8));
        // The first 7 bytes are the 5-byte header (type 18, length 11) plus 2 payload bytes, so no
        // message may come out until the other 9 bytes arrive.
        channel.writeInbound(Unpooled.wrappedBuffer(cmd, 0, 7)); // a command split over two reads
        assertEquals(List.of("STATE_SUCCESS"), got);
        channel.writeInbound(Unpooled.wrappedBuffer(cmd, 7, cmd.length - 7));
        // 17 bytes = (5 + 3) + (5 + 4): both frames must come out of one read, in order.
        ByteBuffer two = ByteBuffer.allocate(5 + 3 + 5 + 4).put(frame(51, new byte[3])).put(frame(52, new byte[4]));
        channel.writeInbound(Unpooled.wrappedBuffer(two.array())); // two frames in one read
        // Type 18 arrives as a message with the payload decoded as text. Type 51 arrives as a
        // message with empty text. Type 52 goes to rev_custom_msg.
        assertEquals(List.of("STATE_SUCCESS", "msg 18 '{\"cmd\":220}' 11", "msg 51 '' 3", "custom 52 4"), got);
        client.exited = true;
        channel.finishAndReleaseAll();
    }

    /**
     * For example, frame(51, new byte[3]) is 8 bytes: 51, then 0, 0, 0, 3, then three zero bytes.
     */
    private static byte[] frame(int type, byte[] payload) {
        return ByteBuffer.allocate(5 + payload.length).put((byte) type).putInt(payload.length).put(payload).array();
    }

    /**
     * Only the callbacks the tests assert on are recorded. The two onFalse overloads stay
     * distinguishable as "onFalse type" and "onFalse type code".
     */
    private class Recorder implements MsgCallBack {
        @Override public void onLoading(Device device, boolean isLocal) { events.add("onLoading"); }
        @Override public void onLoadingType(Device device, int isType) { }
        @Override public void onSuccess(int type, Device device) { events.add("onSuccess"); }
        @Override public void onFalse(int type, Device device) { events.add("onFalse " + type); }
        @Override public void onFalse(int type, Device device, int errorCode) { events.add("onFalse " + type + " " + errorCode); }
        @Override public void onDisconnect(Device device) { events.add("onDisconnect"); }
        @Override public void onP2pEmpty(Device device) { events.add("onP2pEmpty"); }
        @Override public void onPairType(int pairType, Device device) { }
        @Override public void onBTHidType(int pairType, Device device) { }
        @Override public void onOpenDrawOverlays(int type, Device device) { events.add("onOpenDrawOverlays " + type); }
        @Override public void onShowSmartControlView(Device device) { }
        @Override public void onConnectingRetry(int downCount) { events.add("onConnectingRetry " + downCount); }
        @Override public void onConnectedRetry() { events.add("onConnectedRetry"); }
        @Override public void onFlowDetection(double t) { }
        @Override public void onStartScreen(Device device) { }
        @Override public void onEncoderSuccess(Device device) { }
        @Override public void onStopScreen(Device device, int errorCode) { }
        @Override public void onOpenSmartRemoteControl(Device device, int width, int height, int isOpen) { }
        @Override public void onStopSmartRemoteControl(Device device) { }
    }
}
