package R;

import hooks.RequestHandle;
import hooks.RequestTarget;

import request.RequestBase;

public abstract class BaseRequest2 extends RequestBase implements RequestHandle, RequestTarget {
    /**
     * Subclasses let go of whatever the request holds here.
     */
    public abstract void release();
}
