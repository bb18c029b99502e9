/*
 * Single-method hook that sets up a MediaMetadataRetriever for a resource.
 */
package imagedecode;

import android.media.MediaMetadataRetriever;

public interface RetrieverConfigurer {
    void configureRetriever(MediaMetadataRetriever retriever, Object resource);
}
