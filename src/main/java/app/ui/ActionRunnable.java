package app.ui;

import text.LogFormat;

import audio.AudioHelper;

import app.transport.NettyClient;
import network.TransportManager;
import network.UdpClient;
import app.transport.WriteContext;

import ref.EntryReference;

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

import androidx.appcompat.app.Q_2;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.s0_2;
import androidx.compose.ui.platform.AndroidComposeView;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.core.view.b0_2;
import androidx.core.widget.h_2;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import preview.EncodeCallback;
import preview.MagicalListener;

import adapter.PreviewAdapter;

import holder.PreviewHolder;
import holder.VideoHolder;

import drawer.DrawerDragCallback;
import drawer.DrawerLayoutParams;

import schedule.ScheduledAction;

import thread.ThreadTask;

import params.ViewParamsStore;

import time.TimeFormatter;

import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.beltenor.common.Logger;
import com.beltenor.transport.TcpStateCallback;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.magical.MagicalView;
import com.luck.picture.lib.magical.ViewParams;
import com.luck.picture.lib.photoview.PhotoView;
import com.zhouwei.mzbanner.MZBannerView;

import wrapper.ViewWrapper;

import java.lang.ref.ReferenceQueue;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.WeakHashMap;

/**
 * Runnable that performs one of several actions on its target, chosen by type.
 */
public final class ActionRunnable implements Runnable {

    /**
     * Selects the branch in run(). Types 0 to 19 each have their own branch, and any other value,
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

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.type;
        switch (action) {
            case 0:
                MZBannerView mZBannerView = (MZBannerView) this.target;
                if (mZBannerView.b) {
                    mZBannerView.a.getCurrentItem();
                    throw null;
                }
                // Reposts itself on c after d ms, so while b stays false this repeats until the
                // callback is removed from c.
                mZBannerView.c.postDelayed(this, mZBannerView.d);
                return;
            case 1:
                ((ViewPager) this.target).setScrollState(0);
                return;
            case 2:
                Carousel carousel = (Carousel) this.target;
                carousel.o.setProgress(0.0f);
                carousel.getClass();
                carousel.getClass();
                int currentIndex = carousel.n;
                throw null;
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
                        // 3 is AudioManager.STREAM_MUSIC and 4 is FLAG_PLAY_SOUND.
                        audioManager.setStreamVolume(3, olderVolume, 4);
                    }
                    try {
                        Thread.sleep(30L);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    Logger.d("AudioHelper",
                            LogFormat.build(AudioHelper.getCurrentVolume(context),
                                    "静音恢复设置的 setAudioMute volumeMute111=",
                                    ",olderVolume:").append(AudioHelper.olderVolume).toString());
                }
            case 4:
                // 10 is Process.THREAD_PRIORITY_BACKGROUND. It applies to the current thread and
                // is not restored after the target returns.
                android.os.Process.setThreadPriority(10);
                ((Runnable) this.target).run();
                return;
            case 5:
                TransportManager transportManager = (TransportManager) this.target;
                transportManager.getClass();
                // Never returns. Each EntryReference enqueued after its referent is collected is
                // handed to removeEntry, so this needs a thread of its own.
                while (true) {
                    try {
                        // The cast requires that only EntryReference objects are registered with
                        // this queue.
                        EntryReference reference = (EntryReference) ((ReferenceQueue) transportManager.referenceQueue).remove();
                        transportManager.removeEntry(reference);
                    } catch (InterruptedException unused) {
                        Thread.currentThread().interrupt();
                    }
                }
            case 6:
                StringBuilder sb2 = new StringBuilder("NettyClient index:");
                WriteContext writeContext = (WriteContext) this.target;
                sb2.append(writeContext.client.index);
                sb2.append(" 1s之后重新建立连接 code:");
                // The hash code tells client instances apart in the log when several share an
                // index.
                sb2.append(writeContext.client.hashCode());
                Logger.i("igrs_tcp", sb2.toString());
                // If the channel is already active, nothing is done, so a late run does not
                // reconnect a live client.
                if (((WriteContext) this.target).client.channel != null && ((WriteContext) this.target).client.channel.isActive()) {
                    return;
                }
                NettyClient nettyClient = ((WriteContext) this.target).client;
                // The listener is told STATE_CONNECTING before reconnect() starts.
                nettyClient.stateCallback.stateChange(nettyClient.host, "", 0, TcpStateCallback.StateEnum.STATE_CONNECTING, nettyClient.index, false);
                ((WriteContext) this.target).client.reconnect();
                return;
            case 7:
                // Sends sequence-numbered packets until the client is paused
                UdpClient udpClient = (UdpClient) this.target;
                try {
                    while (!udpClient.paused) {
                        // The sequence number is incremented before it is written, so the first
                        // packet carries the starting bufferOffset plus 1.
                        udpClient.bufferOffset++;
                        udpClient.byteBuffer.clear();
                        // Header is 1 byte (value 1), an int 1015 and an int sequence, 9 bytes in
                        // all, followed by the payload. With a 100-byte buffer, 109 bytes are
                        // written.
                        udpClient.byteBuffer.put((byte) 1);
                        udpClient.byteBuffer.putInt(1015);
                        udpClient.byteBuffer.putInt(udpClient.bufferOffset);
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
                    return;
                }
            case 8:
                Q_2 menuHost = (Q_2) this.target;
                Window.Callback callback = menuHost.b;
                Menu menu = menuHost.p();
                MenuBuilder menuBuilder = menu instanceof MenuBuilder ? (MenuBuilder) menu : null;
                if (menuBuilder != null) {
                    // Item-change dispatch is held back while the menu is rebuilt, and the finally
                    // block restarts it even if a callback throws.
                    menuBuilder.stopDispatchingItemsChanged();
                }
                try {
                    menu.clear();
                    // Feature id 0 is Window.FEATURE_OPTIONS_PANEL. onPreparePanel runs only if
                    // onCreatePanelMenu returns true, and either one returning false leaves the
                    // menu empty.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                    return;
                } finally {
                    if (menuBuilder != null) {
                        menuBuilder.startDispatchingItemsChanged();
                    }
                }
            case 9:
                // One auto-scroll frame: scroll the list by the eased delta and post the next frame
                h_2 scrollHelper = (h_2) this.target;
                s0_2 targetView = scrollHelper.c;
                androidx.core.widget.a_2 scroller = scrollHelper.a;
                if (scrollHelper.o) {
                    // On the first frame only, the scroller clocks are set to now and g is set to
                    // -1.
                    if (scrollHelper.m) {
                        scrollHelper.m = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scroller.e = currentAnimationTimeMillis;
                        scroller.g = -1L;
                        scroller.f = currentAnimationTimeMillis;
                        scroller.h = 0.5f;
                    }
                    // Keeps going while g is not positive, or for up to i ms after g. Once that
                    // window has passed, o is cleared and no frame is posted.
                    if (scroller.g <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scroller.g + scroller.i) {
                        if (scrollHelper.e()) {
                            if (scrollHelper.n) {
                                scrollHelper.n = false;
                                long uptimeMillis = SystemClock.uptimeMillis();
                                // Action 3 is ACTION_CANCEL. It is sent once, since n is cleared,
                                // so the view drops the touch in progress before scrolling.
                                MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                                targetView.onTouchEvent(obtain);
                                obtain.recycle();
                            }
                            // f is still 0 only if the scroller was never started.
                            if (scroller.f == 0) {
                                throw new RuntimeException("Cannot compute scroll delta before calling start()");
                            }
                            long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                            float value = scroller.a(currentAnimationTimeMillis2);
                            long elapsed = currentAnimationTimeMillis2 - scroller.f;
                            // f moves to now so the next frame measures its elapsed time from this
                            // one.
                            scroller.f = currentAnimationTimeMillis2;
                            // 4v − 4v² peaks at 1 when v is 0.5. With v = 0.5, 16 ms elapsed and d
                            // = 2, the delta is 32 px, and the int cast truncates toward zero.
                            int delta = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * scroller.d);
                            scrollHelper.q.scrollListBy(delta);
                            WeakHashMap weakHashMap = b0_2.a;
                            // Reposts for the next animation frame, and stops only through the
                            // paths that clear o.
                            targetView.postOnAnimation(this);
                            return;
                        }
                        scrollHelper.o = false;
                        return;
                    }
                    scrollHelper.o = false;
                    return;
                }
                return;
            case 10:
                ((androidx.customview.widget.g) this.target).s(0);
                return;
            case 11:
                androidx.media.a_2 binderTask = (androidx.media.a_2) this.target;
                binderTask.d.b.remove(binderTask.b.a.getBinder());
                return;
            case 12:
                EncodeCallback encodeCallback = (EncodeCallback) this.target;
                PreviewAdapter previewAdapter = encodeCallback.adapter;
                int position = encodeCallback.currentPosition;
                // With no holder bound at this position, the scale type is left unchanged.
                PreviewHolder previewHolder = previewAdapter.getHolder(position);
                if (previewHolder != null) {
                    PhotoView photoView = previewHolder.photoView;
                    LocalMedia localMedia = null;
                    if (position <= previewAdapter.items.size()) {
                        localMedia = (LocalMedia) previewAdapter.items.get(position);
                    }
                    // FIT_CENTER is used only when both s and t are 0.
                    if (localMedia.s == 0 && localMedia.t == 0) {
                        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        return;
                    } else {
                        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return;
                    }
                }
                return;
            case 13:
                com.bumptech.glide.j_2 requestManager = (com.bumptech.glide.j_2) this.target;
                requestManager.c.r(requestManager);
                return;
            case 14:
                VideoHolder videoHolder = (VideoHolder) this.target;
                long currentPosition = videoHolder.player.getCurrentPosition();
                String formatted = TimeFormatter.format(currentPosition);
                // Text and progress change only when the formatted time changes, but the repost
                // below always runs, until the handler's callbacks are removed.
                if (!TextUtils.equals(formatted, videoHolder.timeView.getText())) {
                    videoHolder.timeView.setText(formatted);
                    // Within the last second, the bar jumps to the full duration so it reaches the
                    // end.
                    if (videoHolder.player.getDuration() - currentPosition > 1000) {
                        videoHolder.seekBar.setProgress((int) currentPosition);
                    } else {
                        videoHolder.seekBar.setProgress(videoHolder.player.getDuration());
                    }
                }
                // Next update on the next full second
                videoHolder.handler.postDelayed(this, 1000 - (currentPosition % 1000));
                return;
            case 15:
                // Lets the drawer at the touched edge peek out and cancels touches on the children
                DrawerDragCallback dragCallback = (DrawerDragCallback) this.target;
                DrawerLayout drawerLayout = dragCallback.drawerLayout;
                int edgeSize = dragCallback.dragHelper.o;
                int gravity = dragCallback.gravity;
                // 3 is Gravity.LEFT and 5 is Gravity.RIGHT.
                boolean leftEdge = gravity == 3;
                View drawerView;
                int targetLeft;
                if (leftEdge) {
                    drawerView = drawerLayout.d(3);
                    // Exposes edgeSize px of the drawer. With a 300 px drawer and edgeSize 20, the
                    // left edge goes to −280. On the right, with a 1080 px layout, it goes to
                    // 1060.
                    targetLeft = (drawerView != null ? -drawerView.getWidth() : 0) + edgeSize;
                } else {
                    drawerView = drawerLayout.d(5);
                    targetLeft = drawerLayout.getWidth() - edgeSize;
                }
                // The drawer is moved only while it is less exposed than the peek position.
                if (drawerView != null && ((leftEdge && drawerView.getLeft() < targetLeft) || (!leftEdge && drawerView.getLeft() > targetLeft))) {
                    // Peeks only when f returns 0 for this drawer.
                    if (drawerLayout.f(drawerView) == 0) {
                        DrawerLayoutParams layoutParams = (DrawerLayoutParams) drawerView.getLayoutParams();
                        dragCallback.dragHelper.v(drawerView, targetLeft, drawerView.getTop());
                        layoutParams.peeking = true;
                        drawerLayout.invalidate();
                        View otherDrawer = drawerLayout.d(gravity == 3 ? 5 : 3);
                        if (otherDrawer != null) {
                            drawerLayout.b(otherDrawer, true);
                        }
                        // q is set after the loop, so later passes skip the cancel until q is
                        // cleared.
                        if (!drawerLayout.q) {
                            long uptimeMillis2 = SystemClock.uptimeMillis();
                            // One ACTION_CANCEL (3) goes to every child, so none keeps handling
                            // the touch the drawer takes over.
                            MotionEvent obtain2 = MotionEvent.obtain(uptimeMillis2, uptimeMillis2, 3, 0.0f, 0.0f, 0);
                            int childCount = drawerLayout.getChildCount();
                            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                                drawerLayout.getChildAt(childIndex).dispatchTouchEvent(obtain2);
                            }
                            obtain2.recycle();
                            drawerLayout.q = true;
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 16:
                // Resends the last motion event unless a mouse exited or a pointer went up
                AndroidComposeView androidComposeView = (AndroidComposeView) this.target;
                // Drops any pending copy of this runnable so the event is resent only once per
                // run.
                androidComposeView.removeCallbacks(this);
                MotionEvent motionEvent = androidComposeView.p0;
                if (motionEvent != null) {
                    // Tool type 3 is TOOL_TYPE_MOUSE. Action 10 is HOVER_EXIT and 1 is ACTION_UP.
                    boolean isMouse = motionEvent.getToolType(0) == 3;
                    int actionMasked = motionEvent.getActionMasked();
                    if (isMouse ? actionMasked != 10 && actionMasked != 1 : actionMasked != 1) {
                        // Hover move (7) or hover enter (9) is resent as HOVER_MOVE (7), and
                        // anything else as ACTION_MOVE (2).
                        int resendAction = actionMasked != 7 && actionMasked != 9 ? 2 : 7;
                        AndroidComposeView androidComposeView2 = (AndroidComposeView) this.target;
                        androidComposeView2.E(motionEvent, resendAction, androidComposeView2.q0, false);
                    }
                    return;
                }
                return;
            case 17:
                ScheduledAction scheduledAction = (ScheduledAction) this.target;
                ScheduledAction.execute(scheduledAction);
                // The flag is cleared only after execute returns. If execute throws, it stays
                // true.
                scheduledAction.scheduled = false;
                return;
            case 18:
                ((DefaultScrollHandle) this.target).setVisibility(4);
                return;
            case 19:
                MagicalView magicalView = (MagicalView) this.target;
                ViewWrapper viewWrapper = magicalView.r;
                View view = magicalView.p;
                // Starts a 250 ms transition on the parent, which animates the size, transform and
                // margin changes made below.
                TransitionManager.beginDelayedTransition((ViewGroup) view.getParent(), new TransitionSet().setDuration(250L).addTransition(new ChangeBounds()).addTransition(new ChangeTransform()).addTransition(new ChangeImageTransform()));
                EncodeCallback owner = ((MagicalListener) magicalView.w).owner;
                // When positionShifted is set, the stored params are looked up one index later.
                ViewParams viewParams = ViewParamsStore.get(owner.positionShifted ? owner.currentPosition + 1 : owner.currentPosition);
                if (viewParams != null) {
                    PreviewHolder currentHolder = owner.adapter.getHolder(owner.viewPager.getCurrentItem());
                    if (currentHolder != null) {
                        PhotoView currentPhotoView = currentHolder.photoView;
                        currentPhotoView.getLayoutParams().width = viewParams.c;
                        currentPhotoView.getLayoutParams().height = viewParams.d;
                        currentPhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }
                // The translation is reset before the size and margins are applied, so the view
                // ends at the stored position with no offset left over.
                view.setTranslationX(0.0f);
                view.setTranslationY(0.0f);
                viewWrapper.setWidth(magicalView.e);
                viewWrapper.setHeight(magicalView.d);
                int marginTop = magicalView.c;
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewWrapper.params;
                marginLayoutParams.topMargin = marginTop;
                ((FrameLayout) viewWrapper.view).setLayoutParams(marginLayoutParams);
                int marginLeft = magicalView.b;
                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) viewWrapper.params;
                marginLayoutParams2.leftMargin = marginLeft;
                ((FrameLayout) viewWrapper.view).setLayoutParams(marginLayoutParams2);
                magicalView.b(true);
                return;
            default:
                // Reached for every type outside 0 to 19.
                ThreadTask threadTask = (ThreadTask) this.target;
                threadTask.getClass();
                Log.e("ThreadUtils", "onCancel: " + Thread.currentThread());
                threadTask.onCancel();
                return;
        }
    }
}
