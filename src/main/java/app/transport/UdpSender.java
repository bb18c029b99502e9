package app.transport;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

public final class UdpSender {

	/**
	 * volatile lets the double-checked lock in getInstance publish a fully built sender.
	 */
	public static volatile UdpSender instance;

	public InetAddress address;
	public int port;
	public DatagramSocket socket;

	public byte[] buffer;
	public int sequence;
	public ByteBuffer byteBuffer;
	public boolean paused;


	public static UdpSender getInstance() {
		if (instance == null) {
			synchronized (UdpSender.class) {
				// When more than two threads run into the first null check same time, one thread will enter into this
				// synchronized block. The other one will be blocked on the monitor until the first thread quits the synchronized
				// block, after that if no null check there will be multiple instance getting created.
				if (instance == null) {
					UdpSender sender = new UdpSender();
					// The byte array holds 1023 - 8 = 1015 bytes, while byteBuffer holds 1024.
					sender.buffer = new byte[1023 - 8];
					sender.sequence = 0;
					sender.byteBuffer = ByteBuffer.allocate(1024);
					sender.paused = false;
					instance = sender;
				}
			}
		}
		return instance;
	}
}
