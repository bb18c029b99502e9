package com.beltenor.engine;

import java.util.concurrent.LinkedBlockingQueue;

/** H.264 access units the PC sends while it shares its screen (smart remote control). */
public final class VideoManage {
    private static final VideoManage INSTANCE = new VideoManage();
    public final LinkedBlockingQueue<byte[]> h264Queue = new LinkedBlockingQueue<>(120);

    public static VideoManage getInstance() {
        return INSTANCE;
    }
}
