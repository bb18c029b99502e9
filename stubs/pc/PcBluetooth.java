// Stand-in for the PC's end of the phone's Bluetooth command socket (RFCOMM, serial port profile; plain JDK).
// The phone writes [0x11][int32 BE length][UTF-8 JSON] frames (bt/BtCommandSender, engine/ConnectPcIpListener):
//   {"cmd":2,"dev_id","p2p_name","p2p_mac","connect_type"}  the phone asks into the PC's Wi-Fi Direct group: the PC invites p2p_mac;
//   {"cmd":3,"dev_id"}  the phone is free again after a busy attempt: the PC invites it once more.
// The PC answers each frame in kind, {"cmd":N,"state":1} (0: it could not invite), and prints what it got.
// The PC's Wi-Fi radio (`invite`) and the socket's streams come from the host that carries the link: under Robolectric,
// the device stand-in of the test tree (device/WifiDirect), in the app's process.
package stubs.pc;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class PcBluetooth {
    public final String name, mac;
    /** The PC's Wi-Fi Direct radio: invites a phone's P2P address into the PC's group; false when it cannot. */
    public volatile Predicate<String> invite = p2pMac -> false;
    /** What the phone said last: its id, P2P name and P2P address; and every command it sent. */
    public volatile String phoneId = "", phoneP2pName = "", phoneP2pMac = "";
    public final List<String> commands = new CopyOnWriteArrayList<>();
    public volatile boolean linked;

    public PcBluetooth(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    /** Serves one RFCOMM link, on its own thread, until the phone closes it. */
    public void serve(InputStream from, OutputStream to) {
        Thread t = new Thread(() -> {
            linked = true;
            System.out.println(name + " bluetooth: phone linked");
            try (DataInputStream in = new DataInputStream(from); DataOutputStream out = new DataOutputStream(to)) {
                while (true) {
                    in.readUnsignedByte(); // 0x11
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    String json = new String(data, StandardCharsets.UTF_8);
                    System.out.println(name + " bluetooth: phone cmd " + json);
                    commands.add(json);
                    int cmd = (int) PcPeer.num(json, "cmd");
                    boolean ok = true;
                    if (cmd == 2) {
                        phoneId = String.valueOf(PcPeer.str(json, "dev_id"));
                        phoneP2pName = String.valueOf(PcPeer.str(json, "p2p_name"));
                        phoneP2pMac = String.valueOf(PcPeer.str(json, "p2p_mac"));
                    }
                    if (cmd == 2 || cmd == 3) {
                        ok = invite.test(phoneP2pMac);
                        System.out.println(name + (ok ? " invites " : " cannot invite ") + phoneP2pName + " (" + phoneP2pMac + ") into its Wi-Fi Direct group");
                    }
                    byte[] answer = ("{\"cmd\":" + cmd + ",\"state\":" + (ok ? 1 : 0) + "}").getBytes(StandardCharsets.UTF_8);
                    out.write(0x11);
                    out.writeInt(answer.length);
                    out.write(answer);
                    out.flush();
                }
            } catch (IOException e) {
                System.out.println(name + " bluetooth: link closed");
            }
            linked = false;
        }, "pc-bluetooth");
        t.setDaemon(true);
        t.start();
    }
}
