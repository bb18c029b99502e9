package app.ui;


import audio.AudioHelper;

import app.transport.NettyClient;
import app.transport.UdpSender;
import app.transport.ClientFrameHandler;


import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;






import com.luck.picture.lib.thread.PictureThreadUtils;



import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.beltenor.common.Logger;
import com.beltenor.transport.TcpStateCallback;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.magical.MagicalView;
import com.luck.picture.lib.magical.ViewParams;
import com.luck.picture.lib.photoview.PhotoView;


import java.lang.ref.ReferenceQueue;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.WeakHashMap;

/**
 * Runnable that performs one of several actions on its target, chosen by type.
 */
public final class ActionRunnable implements Runnable {

    /**
     * Selects the branch in run(). Types 3, 4, 6, 7 and 18 have their own branch, and any other value,
     * negatives included, falls to the ThreadTask branch.
     */
    public final int type;

    /**
     * Must be an instance of the class the chosen branch casts to, or run() throws
     * ClassCastException.
     */
    public final Object target;

    /**
     * Nothing is checked here, so a mismatched type and target shows up only when run() executes.
     */
    public ActionRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        int action = this.type;
        switch (action) {
            case 3:
                // Raises the stream volume until it is back at the saved level
                Context context = (Context) this.target;
                // Leaves the loop only once the current volume has reached olderVolume, or when an
                // interrupt becomes a RuntimeException. Each pass sleeps 30 ms, so the thread
                // running this is blocked meanwhile.
                while (true) {
                    int currentVolume = AudioHelper.getCurrentVolume(context);
                    int olderVolume = AudioHelper.olderVolume;
                    if (currentVolume >= olderVolume) {
                        return;
                    }
                    AudioManager audioManager = (AudioManager) context.getSystemService("audio");
                    if (audioManager != null) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, olderVolume, AudioManager.FLAG_PLAY_SOUND);
                    }
                    try {
                        Thread.sleep(30L);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    Logger.d("AudioHelper",
                            new StringBuilder("静音恢复设置的 setAudioMute volumeMute111=")
                                    .append(AudioHelper.getCurrentVolume(context)).append(
                                    ",olderVolume:").append(AudioHelper.olderVolume).toString());
                }
            case 4:
                // The background priority applies to the current thread and
                // is not restored after the target returns.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                ((Runnable) this.target).run();
                return;
            case 6:
                StringBuilder sb2 = new StringBuilder("NettyClient index:");
                ClientFrameHandler frameHandler = (ClientFrameHandler) this.target;
                sb2.append(frameHandler.client.index);
                sb2.append(" 1s之后重新建立连接 code:");
                // The hash code tells client instances apart in the log when several share an
                // index.
                sb2.append(frameHandler.client.hashCode());
                Logger.i("igrs_tcp", sb2.toString());
                // If the channel is already active, nothing is done, so a late run does not
                // reconnect a live client.
                if (frameHandler.client.clientChannel != null && frameHandler.client.clientChannel.isActive()) {
                    return;
                }
                NettyClient nettyClient = frameHandler.client;
                // The listener is told STATE_CONNECTING before reconnect() starts.
                if (nettyClient.listener != null) nettyClient.listener.stateChange(nettyClient.host, "", 0, TcpStateCallback.StateEnum.STATE_CONNECTING, nettyClient.index, false);
                frameHandler.client.reconnect();
                return;
            case 7:
                // Sends sequence-numbered packets until the client is paused
                UdpSender udpClient = (UdpSender) this.target;
                try {
                    while (!udpClient.paused) {
                        // The sequence number is incremented before it is written, so the first
                        // packet carries the starting sequence plus 1.
                        udpClient.sequence++;
                        udpClient.byteBuffer.clear();
                        // Header is 1 byte (value 1), an int 1015 and an int sequence, 9 bytes in
                        // all, followed by the payload. With a 100-byte buffer, 109 bytes are
                        // written.
                        udpClient.byteBuffer.put((byte) 1);
                        udpClient.byteBuffer.putInt(1015);
                        udpClient.byteBuffer.putInt(udpClient.sequence);
                        udpClient.byteBuffer.put(udpClient.buffer);
                        udpClient.byteBuffer.flip();
                        // A pause that arrives while the buffer is being filled skips the send.
                        if (udpClient.paused) {
                            break;
                        }
                        int port = udpClient.port;
                        // The length is the whole backing array, not the flipped limit, so every
                        // byte of the array goes out. There is no delay between sends.
                        DatagramPacket datagramPacket = new DatagramPacket(udpClient.byteBuffer.array(), udpClient.byteBuffer.array().length, udpClient.address, port);
                        udpClient.socket.send(datagramPacket);
                    }
                    DatagramSocket datagramSocket = udpClient.socket;
                    if (datagramSocket == null) {
                        return;
                    }
                    datagramSocket.close();
                    return;
                } catch (Exception e) {
                    Logger.e("UdpClient", "e:" + e.getMessage());
                    e.printStackTrace();
                    if (udpClient.socket != null) udpClient.socket.close();
                    return;
                }
            case 18:
                ((DefaultScrollHandle) this.target).setVisibility(View.INVISIBLE);
                return;
            default:
                // Reached for every type outside 0 to 19.
                PictureThreadUtils.Task threadTask = (PictureThreadUtils.Task) this.target;
                threadTask.getClass();
                Log.e("ThreadUtils", "onCancel: " + Thread.currentThread());
                threadTask.onCancel();
                return;
        }
    }
}
