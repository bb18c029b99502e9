/*
 * Runs both ends of a file transfer that uses framed JSON over two TCP connections per task, with
 * one shared object acting as sender and receiver at once. init binds the control and data server
 * sockets and starts two accept loops on the cached pool. An incoming control connection becomes a
 * receiving Job in receiveRequest, and receiveData later matches its data connection to that Job
 * by taskId. On the sending side FileTransferRequest registers a Job, startTask runs send on the
 * pool, and the public answer and cancel calls write their frames from pool threads. Every state
 * change goes through setState, which locks the Job and will not leave an ended state, so the
 * first terminal outcome wins.
 */
package com.beltenor.transferlib;

import com.beltenor.transferlib.entity.FileInfo;
import com.beltenor.transferlib.entity.FileTransferError;
import com.beltenor.transferlib.entity.FileTransferProgress;
import com.beltenor.transferlib.entity.FileTransferRequestInfo;
import com.beltenor.transferlib.entity.FileTransferState;
import com.beltenor.transferlib.entity.FileTransferTask;
import com.beltenor.transferlib.entity.LineMsgInfo;
import com.beltenor.transferlib.enums.CoverStrategy;
import com.beltenor.transferlib.enums.FileState;
import com.beltenor.transferlib.enums.ResponseType;
import com.beltenor.transferlib.enums.TaskState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * File transfer between the phone and the PC over TCP. The receiving side listens on two ports, a
 * control port and a data port; the phone listens on the ports given to init and sends to the
 * PC's ports (FileTransferRequest).
 *
 * Wire format. A frame is a 4-byte big-endian length followed by that many bytes of UTF-8 JSON.
 * Control connection (sender connects to the receiver's control port):
 *   sender -> receiver  {"type":"request","taskId":"<id>","devId":"<id>","devName":"<name>",
 *                        "files":[{"name":"photo.jpg","size":1234}, ...]}
 *   receiver -> sender  {"type":"response","taskId":"<id>","accept":true|false}
 *   receiver -> sender  {"type":"done","taskId":"<id>"}    when the last byte is stored
 *   either way          {"type":"cancel","taskId":"<id>"}  then the sender closes both connections
 * Data connection (sender connects to the receiver's data port after an accepting response):
 *   sender -> receiver  frame {"type":"data","taskId":"<id>"}, then the files' raw bytes back to
 *                       back in request order, each exactly its "size" long.
 * The sender closes the control connection after "done", a refusal or a cancel; a connection
 * closed before "done" counts as a cancel (or, during the data, as an error).
 */
public final class FileTransferUtil {
    /**
     * The servers, the task map and the listener belong to this one instance, so calling init
     * again rebinds the ports of the same object.
     */
    private static final FileTransferUtil INSTANCE = new FileTransferUtil();
    /**
     * Limits how long send waits to open either outgoing connection; a host that does not answer
     * within 10 s makes connect throw, and send reports that as NET_ERROR.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    /**
     * Minimum gap between the progress events of one connection in moved; with a 64 KiB buffer,
     * many reads fall inside one 200 ms window and only the first of them is reported.
     */
    private static final long PROGRESS_INTERVAL_MS = 200;

    /**
     * The cached pool gives each accept loop, each accepted socket, each send and each queued
     * answer or cancel write its own thread, so a blocking read never holds up another task.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();
    /**
     * Holds tasks of both directions keyed by taskId; the receiver keys its task by the sender's
     * id, so receiveData can find it from the data frame. Entries are removed only by unInit.
     */
    private final Map<String, Job> tasks = new ConcurrentHashMap<>();
    /**
     * init and unInit replace these under the instance lock; each accept loop holds its own
     * reference and stops once that socket is closed.
     */
    private ServerSocket controlServer;
    private ServerSocket dataServer;
    /**
     * Every user copies this into a local before its null check, so unInit clearing it in between
     * cannot cause a NullPointerException.
     */
    private volatile FileTransferEventListener listener;
    /**
     * Sets the size of both read buffers and of the sender's BufferedOutputStream; init keeps the
     * previous value when given zero or a negative size.
     */
    private int bufferSize = 64 * 1024;
    /**
     * Copied into each request made after init; init turns a null into the empty string.
     */
    private String devId = "";
    private String devName = "";

    /** A task with its connections. */
    private static final class Job {
        /**
         * getTask returns this object; its stat is written only in setState, under the lock on
         * this Job.
         */
        final FileTransferTask task = new FileTransferTask();
        /**
         * Set only on the sending side; a receiving Job reaches its peer only through its accepted
         * sockets.
         */
        String host;
        int dataPort;
        int controlPort;
        /**
         * Volatile because pool threads that write an answer or a cancel read these sockets while
         * the send or receive thread is setting them.
         */
        volatile Socket control;
        volatile Socket data;
        /**
         * Used only on the receiving side: FileTransferResponse sets it, and receiveData opens
         * each file in append mode when it is Append.
         */
        CoverStrategy cover = CoverStrategy.ReWrite;
        /**
         * Lets startTask refuse a second start, so send never runs twice for one task; it is read
         * and set under the Job's lock.
         */
        boolean started;

        /**
         * The request's taskId keys tasks and appears in every frame and event of the task.
         */
        String id() {
            return task.requestInfo.taskId;
        }

        /**
         * Turns the int stat back into its TaskState by value and asks isEnd; a stat matching no
         * value counts as not ended. A new Job's stat is 0, which is CheckLocalFileInfo.
         */
        boolean ended() {
            for (TaskState state : TaskState.values()) {
                if (state.value == task.stat) return state.isEnd();
            }
            return false;
        }
    }

    public static FileTransferUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Listens for offers on the two ports (all interfaces). devId and devName go into this side's
     * requests. Returns true when both ports are bound.
     */
    public synchronized boolean init(int controlPort, int dataPort, int bufferSize, String devId, String devName, FileTransferEventListener listener) {
        // Closing first lets init be called again: the old accept loops see their sockets closed
        // and exit, and the ports can be bound again.
        closeServers();
        this.bufferSize = bufferSize > 0 ? bufferSize : this.bufferSize;
        this.devId = devId == null ? "" : devId;
        this.devName = devName == null ? "" : devName;
        this.listener = listener;
        try {
            // If the data port cannot be bound after the control port was, the catch closes the
            // control server as well, so init ends up listening on both ports or on neither.
            controlServer = bind(controlPort);
            dataServer = bind(dataPort);
        } catch (IOException e) {
            log(1, "init: cannot listen on " + controlPort + "/" + dataPort + ": " + e);
            closeServers();
            return false;
        }
        // Each loop gets its own server, so a later init that replaces the fields does not
        // redirect a loop that is already running.
        ServerSocket control = controlServer, data = dataServer;
        pool.execute(() -> acceptLoop(control, true));
        pool.execute(() -> acceptLoop(data, false));
        log(0, "listening on control " + controlPort + ", data " + dataPort);
        return true;
    }

    /** Cancels every task, stops listening and forgets the tasks. */
    public synchronized boolean unInit() {
        // Cancelling before closing lets each task's cancel frame be queued while the listener is
        // still set; those writes run on the pool and may finish after this method returns.
        stopAll();
        closeServers();
        // The only place tasks are dropped, so the map keeps every task, finished or not, until
        // unInit.
        tasks.clear();
        listener = null;
        return true;
    }

    /** Cancels every running task. */
    public boolean stopAll() {
        // setState refuses tasks that already ended, so for those cancelFileTransfer returns false
        // and leaves their sockets alone.
        for (Job job : tasks.values()) {
            cancelFileTransfer(job.id());
        }
        return true;
    }

    /**
     * Creates a task offering the files at paths to the peer at ip (its control and data ports)
     * and returns its id; startTask sends it.
     */
    public String FileTransferRequest(String ip, int controlPort, int dataPort, List<String> paths) {
        Job job = new Job();
        job.host = ip;
        job.controlPort = controlPort;
        job.dataPort = dataPort;
        job.task.isSend = true;
        FileTransferRequestInfo info = job.task.requestInfo;
        // The receiver stores the task under this same id, so a random UUID keeps ids apart across
        // both peers.
        info.taskId = UUID.randomUUID().toString();
        info.devId = devId;
        info.devName = devName;
        info.ip = ip;
        // Sizes are read here, not when sending. A missing file has length 0 here and send's
        // readability check rejects it; a file that grows later is still sent only up to this
        // size.
        for (String path : paths) {
            File file = new File(path);
            info.fileList.add(new FileInfo(file.getName(), file.getAbsolutePath(), file.length()));
            info.totalSize += file.length();
        }
        // Registered at once, so getTask and cancelFileTransfer work before startTask; the stat is
        // still CheckLocalFileInfo.
        tasks.put(info.taskId, job);
        return info.taskId;
    }

    /** Sends a task made by FileTransferRequest, on a worker thread. */
    public boolean startTask(String taskId) {
        Job job = tasks.get(taskId);
        // Only sending tasks can be started; a receiving task moves on through
        // FileTransferResponse.
        if (job == null || !job.task.isSend) return false;
        synchronized (job) {
            // The check and the set share the lock that setState uses, so a cancel racing with
            // this call either ends the task first or finds it already started.
            if (job.started || job.ended()) return false;
            job.started = true;
        }
        pool.execute(() -> send(job));
        return true;
    }

    /**
     * Answers a peer's offer. Accepted files are stored in savePath under their own names,
     * replacing or extending a file of the same name as cover says.
     */
    public boolean FileTransferResponse(String taskId, ResponseType type, String savePath, CoverStrategy cover) {
        Job job = tasks.get(taskId);
        // Only a receiving task that still waits for an answer can be answered, so a second
        // answer, or one given after the sender cancelled, returns false.
        if (job == null || job.task.isSend || job.task.stat != TaskState.Waiting.value) return false;
        boolean accept = type == ResponseType.confirming;
        if (accept) {
            job.cover = cover;
            for (FileInfo f : job.task.requestInfo.fileList) {
                // receiveRequest already cut each name down to its last path segment, so every
                // target lies directly inside savePath.
                f.path = new File(savePath, f.name + f.extensionName).getAbsolutePath();
            }
        }
        // The state changes before the frame is written, so a data connection that arrives as soon
        // as the sender reads the answer already finds Confirming in receiveData.
        if (!setState(job, accept ? TaskState.Confirming : TaskState.Reject)) return false;
        // Written on the pool because receiveRequest's thread stays blocked reading this socket;
        // the socket lock in writeFrame keeps this frame from mixing with a cancel frame.
        pool.execute(() -> {
            try {
                writeFrame(job.control, message("response", taskId).put("accept", accept));
            } catch (IOException | JSONException e) {
                fail(job, FileTransferError.NET_ERROR, "response: " + e);
            }
        });
        return true;
    }

    /** Cancels a task on either side and tells the peer. */
    public boolean cancelFileTransfer(String taskId) {
        Job job = tasks.get(taskId);
        if (job == null) return false;
        // Chooses TransferCancel only once bytes have started to move; a task in Confirming or any
        // earlier state becomes Cancel.
        boolean moving = job.task.stat == TaskState.Transmitting.value;
        // setState refuses an ended task, so a second cancel, or a cancel after the task finished,
        // sends nothing.
        if (!setState(job, moving ? TaskState.TransferCancel : TaskState.Cancel)) return false;
        pool.execute(() -> {
            try {
                // control is null before send has connected; the task is still marked as
                // cancelled, and send's next setState fails and ends it without telling the peer.
                if (job.control != null) writeFrame(job.control, message("cancel", taskId));
            } catch (IOException | JSONException ignored) {
                // the peer is gone already
            }
            // Closing the sockets also wakes any thread blocked reading them; send or receiveData
            // then gets an exception, finds the task ended and reports nothing more.
            close(job);
        });
        return true;
    }

    public FileTransferTask getTask(String taskId) {
        Job job = tasks.get(taskId);
        return job == null ? null : job.task;
    }

    // ---- sending side ----

    private void send(Job job) {
        FileTransferRequestInfo info = job.task.requestInfo;
        // Returns when the task was cancelled between startTask and this thread starting.
        if (!setState(job, TaskState.CheckLocalFileInfo)) return;
        // Every file is checked before connecting, so an unreadable file fails the task before the
        // peer sees any request.
        for (FileInfo f : info.fileList) {
            File file = new File(f.path);
            if (!file.isFile() || !file.canRead()) {
                fail(job, FileTransferError.FILE_ERROR, "cannot read " + f.path);
                return;
            }
        }
        try {
            job.control = connect(job, job.controlPort);
            JSONArray files = new JSONArray();
            for (FileInfo f : info.fileList) {
                // Only the bare name and the size are sent; the receiver chooses the folder.
                files.put(new JSONObject().put("name", f.name + f.extensionName).put("size", f.size));
            }
            writeFrame(job.control, message("request", info.taskId).put("devId", info.devId).put("devName", info.devName).put("files", files));
            // Set only after the request is on the wire; a cancel during connect makes this
            // return, and finally closes the socket.
            if (!setState(job, TaskState.Waiting)) return;
            // Blocks until the receiver answers or cancels; a closed control connection throws and
            // lands in the catch.
            JSONObject answer = readFrame(job.control);
            if ("cancel".equals(answer.optString("type"))) {
                setState(job, TaskState.Cancel);
                return;
            }
            // Any frame that is neither a cancel nor an accepting answer counts as a refusal,
            // including one with no accept field.
            if (!answer.optBoolean("accept")) {
                setState(job, TaskState.Reject);
                return;
            }
            if (!setState(job, TaskState.Confirming)) return;
            job.data = connect(job, job.dataPort);
            // The header frame and the first file bytes share this buffer, so they usually leave
            // in the same write.
            OutputStream out = new BufferedOutputStream(job.data.getOutputStream(), bufferSize);
            writeFrame(out, message("data", info.taskId));
            // Set only once the data connection is open, so a cancel before this point is reported
            // as Cancel, not TransferCancel.
            if (!setState(job, TaskState.Transmitting)) return;
            byte[] buffer = new byte[bufferSize];
            // A one-element array, so moved can update the time of the last report from call to
            // call.
            long[] lastReport = {0};
            for (FileInfo f : info.fileList) {
                f.stat = FileState.f_Transmitting.ordinal();
                try (InputStream in = new FileInputStream(f.path)) {
                    long left = f.size;
                    // Each read asks for no more than the bytes still owed, so a file that grew is
                    // cut at its recorded size and the next file starts where the receiver expects
                    // it. Example: a size of 100000 with a 65536-byte buffer reads 65536, then
                    // 34464.
                    for (int n; left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0; left -= n) {
                        out.write(buffer, 0, n);
                        moved(job, f, n, lastReport);
                    }
                    // A short file cannot be padded: the receiver counts bytes and would take the
                    // next file's bytes as part of this one.
                    if (left > 0) throw new IOException(f.path + " shrank while it was sent");
                }
                // Flushing after each file puts the file's bytes on the wire before its state is
                // set to done.
                out.flush();
                f.stat = FileState.f_TransferDone.ordinal();
            }
            out.flush();
            // The receiver sends done only after it has stored every byte, so this read waits for
            // that; any other frame here means the receiver cancelled.
            JSONObject end = readFrame(job.control);
            setState(job, "done".equals(end.optString("type")) ? TaskState.TransferDone : TaskState.TransferCancel);
        } catch (IOException | JSONException e) {
            // A write broken because the receiver closed after cancelling is reported as a cancel,
            // not an error; a task that a local cancel already ended reports nothing.
            if (!job.ended() && !peerCancelled(job)) fail(job, FileTransferError.NET_ERROR, e.toString());
        } finally {
            // Runs on every path, including the early returns after setState refused.
            close(job);
        }
    }

    private Socket connect(Job job, int port) throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(job.host, port), CONNECT_TIMEOUT_MS);
        line(job.id(), "connected to " + job.host + ":" + port);
        return socket;
    }

    /** After a broken write: a cancel frame waiting on the control connection means the peer cancelled. */
    private boolean peerCancelled(Job job) {
        try {
            // Waits at most two seconds for the peer's cancel; a timeout throws and counts as no
            // cancel. The socket is closed right after in send's finally.
            job.control.setSoTimeout(2000);
            if (!"cancel".equals(readFrame(job.control).optString("type"))) return false;
        } catch (IOException | JSONException | RuntimeException e) {
            // RuntimeException covers a null control socket, when the failure came before connect.
            return false;
        }
        return setState(job, job.task.stat == TaskState.Transmitting.value ? TaskState.TransferCancel : TaskState.Cancel);
    }

    // ---- receiving side ----

    private void acceptLoop(ServerSocket server, boolean control) {
        // Ends once closeServers closes the socket: accept then throws, and since the socket is
        // closed the error is not logged.
        while (!server.isClosed()) {
            try {
                // Each accepted socket is handled on its own pool thread, so the loop returns to
                // accept at once.
                Socket socket = server.accept();
                // The empty task id marks a connection that is not yet tied to a task.
                line("", (control ? "control" : "data") + " connection from " + socket.getInetAddress().getHostAddress());
                pool.execute(() -> {
                    if (control) receiveRequest(socket);
                    else receiveData(socket);
                });
            } catch (IOException e) {
                if (!server.isClosed()) log(1, "accept: " + e);
            }
        }
    }

    private void receiveRequest(Socket socket) {
        // Each connection gets a new Job, stored only after a valid request, so a bad first frame
        // leaves no task behind.
        Job job = new Job();
        try {
            JSONObject request = readFrame(socket);
            // Reaches the catch with control still null, where the socket is logged and closed.
            if (!"request".equals(request.optString("type"))) throw new JSONException("not a request: " + request);
            job.control = socket;
            FileTransferRequestInfo info = job.task.requestInfo;
            // The sender's id becomes this side's key, so a second request with the same id
            // replaces the earlier task in the map.
            info.taskId = request.getString("taskId");
            info.devId = request.optString("devId");
            info.devName = request.optString("devName");
            info.ip = socket.getInetAddress().getHostAddress();
            JSONArray files = request.getJSONArray("files");
            for (int i = 0; i < files.length(); i++) {
                JSONObject f = files.getJSONObject(i);
                // only the last path segment: files never land outside the save folder
                info.fileList.add(new FileInfo(new File(f.getString("name")).getName(), "", f.getLong("size")));
                // These sizes come from the peer; receiveData reads exactly this many bytes for
                // each file.
                info.totalSize += f.getLong("size");
            }
            // Stored before the listener hears of the offer, so an answer given from inside
            // transferRequestEvent finds the task.
            tasks.put(info.taskId, job);
            // Waiting is the state that FileTransferResponse requires.
            setState(job, TaskState.Waiting);
            FileTransferEventListener l = listener;
            if (l != null) l.transferRequestEvent(info);
            // The sender may cancel at any time until the task ends.
            if ("cancel".equals(readFrame(socket).optString("type"))) {
                setState(job, job.task.stat == TaskState.Transmitting.value ? TaskState.TransferCancel : TaskState.Cancel);
                close(job);
            }
        } catch (IOException | JSONException e) {
            // control is null only when the first frame was unreadable or was not a request.
            if (job.control == null) {
                log(1, "bad request: " + e);
                closeQuietly(socket);
            } else if (job.task.stat == TaskState.Waiting.value && setState(job, TaskState.Cancel)) {
                close(job); // the sender went away before the answer
            }
        } finally {
            // A task that is still running keeps its control socket open, because
            // FileTransferResponse and receiveData write to it later.
            if (job.ended()) closeQuietly(socket);
        }
    }

    private void receiveData(Socket socket) {
        Job job = null;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            JSONObject head = readFrame(in);
            // The data frame's taskId is the only link between this connection and the offer
            // accepted on the control connection.
            job = tasks.get(head.optString("taskId"));
            // Data is accepted only for a receiving task in Confirming, so a data connection that
            // comes before the answer, or a second one for the same task, is rejected.
            if (job == null || job.task.isSend || job.task.stat != TaskState.Confirming.value) {
                throw new JSONException("no accepted task for " + head);
            }
            // Set before Transmitting, so the catch and the finally can tell that this connection
            // owns the job's sockets.
            job.data = socket;
            if (!setState(job, TaskState.Transmitting)) return;
            byte[] buffer = new byte[bufferSize];
            long[] lastReport = {0};
            for (FileInfo f : job.task.requestInfo.fileList) {
                f.stat = FileState.f_Transmitting.ordinal();
                File file = new File(f.path);
                File dir = file.getParentFile();
                // Creates savePath when it is missing; if that fails, opening the file throws and
                // the task fails.
                if (dir != null) dir.mkdirs();
                // With ReWrite the file is truncated; with Append the received bytes go after its
                // current content.
                try (OutputStream out = new FileOutputStream(file, job.cover == CoverStrategy.Append)) {
                    long left = f.size;
                    // No read goes past the file's size, so the next file's bytes stay in the
                    // stream for the next pass of the loop.
                    for (int n; left > 0; left -= n) {
                        n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                        // A stream that ends before a file's last byte fails the task as
                        // NET_ERROR.
                        if (n < 0) throw new IOException("connection closed with " + left + " bytes of " + f.name + f.extensionName + " missing");
                        out.write(buffer, 0, n);
                        moved(job, f, n, lastReport);
                    }
                }
                f.stat = FileState.f_TransferDone.ordinal();
            }
            // done goes out only if no cancel or error ended the task first, and only after every
            // file stream is closed, so a done means all bytes are stored.
            if (setState(job, TaskState.TransferDone)) writeFrame(job.control, message("done", job.id()));
        } catch (IOException | JSONException e) {
            // job.data is null when the header named no accepted task; no task owns this
            // connection, so the failure is only logged.
            if (job == null || job.data == null) {
                log(1, "data connection: " + e);
            } else if (!job.ended()) {
                try {
                    // Tells the sender to stop; the write may fail because the sender is already
                    // gone.
                    writeFrame(job.control, message("cancel", job.id()));
                } catch (IOException | JSONException ignored) {
                    // the sender is gone
                }
                // A JSONException maps to PROTOCOL_ERROR and any I/O failure to NET_ERROR.
                fail(job, e instanceof JSONException ? FileTransferError.PROTOCOL_ERROR : FileTransferError.NET_ERROR, e.toString());
            }
        } finally {
            // Only the connection that claimed the job closes the job's sockets; a rejected
            // connection closes only itself.
            if (job != null && job.data == socket) close(job);
            else closeQuietly(socket);
        }
    }

    // ---- shared ----

    /** Counts n more bytes of file f and reports progress at most every PROGRESS_INTERVAL_MS and at a file's end. */
    private void moved(Job job, FileInfo f, int n, long[] lastReport) {
        FileTransferTask task = job.task;
        // Counts the bytes of all files, not only f, so it reaches totalSize only after the task's
        // last byte.
        task.transferLength += n;
        long now = System.currentTimeMillis();
        FileTransferEventListener l = listener;
        // The end-of-task test makes the last read always report, even within 200 ms of the
        // previous event, so listeners see 100.
        if (l != null && (now - lastReport[0] >= PROGRESS_INTERVAL_MS || task.transferLength == task.requestInfo.totalSize)) {
            lastReport[0] = now;
            l.progressChangeEvent(new FileTransferProgress(job.id(), f.name + f.extensionName, task.transferLength, task.requestInfo.totalSize));
        }
    }

    /** Moves the task to state unless it has ended; reports it and returns whether it moved. */
    private boolean setState(Job job, TaskState state) {
        // The check and the write share the Job's lock, so of two threads racing to end a task
        // only one succeeds; the other gets false and reports nothing.
        synchronized (job) {
            if (job.ended()) return false;
            job.task.stat = state.value;
        }
        FileTransferEventListener l = listener;
        // The event is sent outside the lock, so a listener that calls back into this class cannot
        // deadlock on the Job.
        if (l != null) l.taskStateChangeEvent(new FileTransferState(job.id(), state.value));
        return true;
    }

    private void fail(Job job, int code, String msg) {
        log(1, job.id() + ": " + msg);
        // A task that already ended keeps its first outcome: no error event and no second close.
        if (!setState(job, TaskState.InError)) return;
        FileTransferEventListener l = listener;
        if (l != null) l.taskErrorEvent(new FileTransferError(job.id(), code, msg));
        close(job);
    }

    private void close(Job job) {
        // Closing both sockets wakes any read blocked on either one; closing an already closed
        // socket has no effect.
        if (job.data != null) closeQuietly(job.data);
        if (job.control != null) closeQuietly(job.control);
        line(job.id(), "closed");
    }

    private void closeServers() {
        if (controlServer != null) closeQuietly(controlServer);
        if (dataServer != null) closeQuietly(dataServer);
        controlServer = null;
        dataServer = null;
    }

    private static ServerSocket bind(int port) throws IOException {
        ServerSocket server = new ServerSocket();
        // Address reuse lets init bind again a port that a just-closed server left in TIME_WAIT.
        server.setReuseAddress(true);
        // An address with only a port binds every interface.
        server.bind(new InetSocketAddress(port));
        return server;
    }

    private static JSONObject message(String type, String taskId) throws JSONException {
        return new JSONObject().put("type", type).put("taskId", taskId);
    }

    private static void writeFrame(Socket socket, JSONObject json) throws IOException {
        // Locks on the socket, so frames written from different threads never mix their bytes.
        synchronized (socket) {
            OutputStream out = socket.getOutputStream();
            writeFrame(out, json);
            out.flush();
        }
    }

    private static void writeFrame(OutputStream out, JSONObject json) throws IOException {
        // The length counts UTF-8 bytes, not chars: a name containing 'é' adds two bytes for that
        // letter.
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        // Does not flush; callers flush, so a buffered stream can carry the frame together with
        // the data that follows.
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(bytes.length);
        data.write(bytes);
    }

    private static JSONObject readFrame(Socket socket) throws IOException, JSONException {
        // DataInputStream keeps no buffer of its own, so a new wrapper for each frame leaves no
        // unread bytes behind.
        return readFrame(new DataInputStream(socket.getInputStream()));
    }

    private static JSONObject readFrame(DataInputStream in) throws IOException, JSONException {
        int length = in.readInt();
        // Caps a frame at 1 MiB (1048576 bytes), so a bad length cannot make the next line
        // allocate a huge array.
        if (length < 0 || length > (1 << 20)) throw new IOException("bad frame length " + length);
        byte[] bytes = new byte[length];
        // Waits for the whole frame and throws EOFException if the peer closes first.
        in.readFully(bytes);
        return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    private void log(int level, String msg) {
        FileTransferEventListener l = listener;
        if (l != null) l.logger(level, msg);
    }

    private void line(String taskId, String msg) {
        FileTransferEventListener l = listener;
        if (l != null) l.lineMsgInfoEvent(new LineMsgInfo(taskId, msg));
    }
}
