package stubs.pc;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in: the PC's file channel. Speaks the phone's file protocol (com.beltenor.transferlib.FileTransferUtil:
 * frames of a 4-byte big-endian length and UTF-8 JSON; request, response, data, done, cancel). Listens on two
 * free ports (told to the phone in the PC peer's connect answer), stores the phone's files in dir and prints
 * them; `send PATH` on the PC peer's stdin offers a file to the phone at the ports from its cmd 26.
 */
public final class PcFiles implements Closeable {
    /** One {...} of the offer's file list (braces inside strings allowed). */
    private static final Pattern FILE = Pattern.compile("\\{(?:[^{}\"]|\"(?:[^\"\\\\]|\\\\.)*\")*\\}");

    public final File dir;
    /** Answer to the phone's offers. */
    public volatile boolean accept = true;
    /** Files stored so far, in order. */
    public final List<File> received = new CopyOnWriteArrayList<>();
    private final PcPeer peer;
    private final ServerSocket control = new ServerSocket(0), data = new ServerSocket(0);
    private final Map<String, Offer> offers = new ConcurrentHashMap<>();

    /** An accepted offer of the phone, waiting for or moving its data. */
    private record Offer(String id, Socket control, String from, List<String> names, List<Long> sizes) {}

    public PcFiles(PcPeer peer) throws IOException {
        this(peer, new File(System.getProperty("pc.files", "target/pc-files")));
    }

    public PcFiles(PcPeer peer, File dir) throws IOException {
        this.peer = peer;
        this.dir = dir;
        peer.fileControlPort = control.getLocalPort();
        peer.fileDataPort = data.getLocalPort();
        peer.stdin.put("send", path -> new Thread(() -> System.out.println("files: send " + path + ": " + send(new File(path.trim())))).start());
        accept(control, this::offer);
        accept(data, this::receive);
        System.out.println("files: listening on " + control.getLocalPort() + "/" + data.getLocalPort() + ", storing in " + dir.getAbsolutePath());
    }

    /** Offers file to the phone and sends it; returns done, rejected, cancelled or error: why. */
    public String send(File file) {
        if (peer.phoneHost == null || peer.phoneFileControlPort <= 0) return "error: no phone file ports (cmd 26) yet";
        if (!file.isFile()) return "error: no file " + file;
        String id = UUID.randomUUID().toString();
        try (Socket c = new Socket(peer.phoneHost, peer.phoneFileControlPort)) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            write(c, "{\"type\":\"request\",\"taskId\":\"" + id + "\",\"devId\":" + PcPeer.quote(peer.id) + ",\"devName\":" + PcPeer.quote(peer.name)
                    + ",\"files\":[{\"name\":" + PcPeer.quote(file.getName()) + ",\"size\":" + file.length() + "}]}");
            String answer = read(in);
            if (answer.contains("\"cancel\"")) return "cancelled";
            if (!answer.matches("(?s).*\"accept\":\\s*true.*")) return "rejected";
            try (Socket d = new Socket(peer.phoneHost, peer.phoneFileDataPort); InputStream f = new FileInputStream(file)) {
                write(d, "{\"type\":\"data\",\"taskId\":\"" + id + "\"}");
                f.transferTo(d.getOutputStream());
                return read(in).contains("\"done\"") ? "done" : "cancelled";
            }
        } catch (IOException e) {
            return "error: " + e;
        }
    }

    public int controlPort() {
        return control.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        control.close();
        data.close();
    }

    /** A phone's offer on the control port: answered with accept; a later cancel frame drops it. */
    private void offer(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        String request = read(in), id = PcPeer.str(request, "taskId"), from = PcPeer.str(request, "devName");
        List<String> names = new ArrayList<>();
        List<Long> sizes = new ArrayList<>();
        String files = request.substring(Math.max(0, request.indexOf("\"files\"")));
        for (Matcher m = FILE.matcher(files); m.find(); ) {
            names.add(new File(PcPeer.str(m.group(), "name")).getName());
            sizes.add(PcPeer.num(m.group(), "size"));
        }
        System.out.println("files: " + from + " offers " + names + " " + sizes + (accept ? "" : ": refused"));
        if (accept) offers.put(id, new Offer(id, s, from, names, sizes));
        write(s, "{\"type\":\"response\",\"taskId\":\"" + id + "\",\"accept\":" + accept + "}");
        try {
            if (read(in).contains("\"cancel\"")) System.out.println("files: " + from + " cancelled " + names);
        } finally {
            offers.remove(id);
        }
    }

    /** The data of an accepted offer: each file's bytes in order, stored in dir; then done. */
    private void receive(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        Offer o = offers.get(PcPeer.str(read(in), "taskId"));
        if (o == null) return;
        dir.mkdirs();
        byte[] buffer = new byte[64 * 1024];
        for (int i = 0; i < o.names.size(); i++) {
            File f = new File(dir, o.names.get(i));
            long left = o.sizes.get(i);
            try (OutputStream out = new FileOutputStream(f)) {
                for (int n; left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0; left -= n) out.write(buffer, 0, n);
            }
            if (left > 0) {
                f.delete();
                System.out.println("files: " + f.getName() + " broke off with " + left + " bytes missing");
                return;
            }
            received.add(f);
            System.out.println("files: stored " + f.getAbsolutePath() + " (" + f.length() + " bytes) from " + o.from);
        }
        write(o.control, "{\"type\":\"done\",\"taskId\":\"" + o.id + "\"}");
    }

    private interface Handler {
        void handle(Socket s) throws IOException;
    }

    private static void accept(ServerSocket server, Handler handler) {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> {
                        try (s) {
                            handler.handle(s);
                        } catch (IOException e) {
                            // the phone went away
                        }
                    }, "pc-files").start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "pc-files-accept");
        t.setDaemon(true);
        t.start();
    }

    private static void write(Socket s, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        synchronized (s) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        }
    }

    private static String read(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
