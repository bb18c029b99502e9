package app.screenrecord;

import android.media.MediaFormat;

import com.beltenor.common.Logger;
import com.beltenor.medialib.TestDecoderService;

/**
 * Decoder callback of TestDecoderService: fits the overlay to the decoded picture (the long side a
 * quarter of the screen's) and ends the service when the decoder fails.
 */
public final class ServiceExitListener extends DecoderCallback {
    public final TestDecoderService service;

    public ServiceExitListener(TestDecoderService service) {
        this.service = service;
    }

    @Override
    public void decoderSizeChage(int width, int height, MediaFormat outputFormat) {
        int longSide = service.longSide / 4;
        if (width > height) {
            service.layoutParams.width = longSide;
            service.layoutParams.height = longSide * height / width;
        } else {
            service.layoutParams.height = longSide;
            service.layoutParams.width = longSide * width / height;
        }
        service.handler.sendEmptyMessage(0);
    }

    @Override
    public void decoderCallback(int state) {
        Logger.i("TestDecoderService", "decoder state:" + state);
        if (state < 0) {
            service.stopSelf();
        }
    }

    @Override
    public void decoderCallback(int width, float ratio, int framesPerSecond) {
        Logger.d("TestDecoderService", "decoder width:" + width + " ratio:" + ratio + " fps:" + framesPerSecond);
    }
}
