package R;

import request.RequestListener;

/**
 * Adds no methods to RequestListener.
 */
public interface BaseListener extends RequestListener {}
