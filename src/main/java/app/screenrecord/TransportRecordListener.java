package app.screenrecord;

import app.transport.TransportManager;

import com.beltenor.common.Logger;
import com.beltenor.engine.SDKEngine;
import com.beltenor.engine.SDKEngineImpl;
import com.beltenor.engine.entity.CMDBuilder;
import com.beltenor.medialib.ScreenRecordState;

/**
 * Hands what the projection produces to the connected PC through the engine's TCP transport:
 * encoded video ([8-byte ns timestamp][codec config on key frames][frame]) as type 51 frames,
 * captured PCM as type 52 frames, rotation, brightness and screen on/off as commands, and the
 * capture states to the engine, which starts, reports or stops the projection.
 */
public final class TransportRecordListener implements ScreenRecordListener {
    public static final byte TYPE_AUDIO = 52;

    private static SDKEngineImpl engine() {
        return (SDKEngineImpl) SDKEngine.Companion.getINSTANCE();
    }

    @Override
    public void screen_change(int screenState) {
        engine().sendCmd(CMDBuilder.INSTANCE.getScreen(screenState));
    }

    @Override
    public void screen_state_change(ScreenRecordState state) {
        Logger.i("ScreenRecordManager", "screen_state_change:" + state);
        engine().onProjectionState(state.name());
    }

    @Override
    public void video_change(byte[] frame) {
        TransportManager.getInstance().send(SDKEngineImpl.FRAME_VIDEO, frame);
    }

    @Override
    public void audio_change(byte[] audioData) {
        TransportManager.getInstance().send(TYPE_AUDIO, audioData);
    }

    @Override
    public void rotation_change(boolean needRotate, int rotation, int shortSide, int longSide) {
        engine().sendCmd(CMDBuilder.INSTANCE.getRotation(rotation, shortSide, longSide));
    }

    @Override
    public void brightness_change(int brightness) {
        engine().sendCmd(CMDBuilder.INSTANCE.getBrightness(brightness));
    }

    @Override
    public void appIsVisible(boolean visible) {
        // The encoder is already paused while the captured app is hidden; the PC keeps the last frame.
        Logger.i("ScreenRecordManager", "appIsVisible:" + visible);
    }
}
