/*
 * Ties a decoder's life to the overlay's surface. When the texture appears, a new H264Decoder
 * starts on its surface, reading frames from the service's queue and reporting to its exit
 * listener. When the texture goes away, the decoder is destroyed.
 */
package app.screenrecord;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.beltenor.medialib.TestDecoderService;

/**
 * Runs an H264Decoder over TestDecoderService's queue while its overlay has a surface.
 */
public final class DecoderSurfaceListener implements TextureView.SurfaceTextureListener {
    public final TestDecoderService service;
    public H264Decoder decoder;

    public DecoderSurfaceListener(TestDecoderService service) {
        this.service = service;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Each available surface gets its own decoder, which draws onto a Surface wrapping this
        // texture.
        decoder = new H264Decoder(service.queue, new Surface(surfaceTexture), service.exitListener);
        decoder.startDecoder();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (decoder != null) {
            decoder.renderEnabled = true;
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (decoder != null) {
            decoder.destroy();
            decoder = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself. The decoder,
        // already told to stop, releases its codec on its own thread.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // every decoded frame; nothing to do
    }
}
