package com.beltenor.transferlib;

import com.beltenor.transferlib.entity.FileTransferError;
import com.beltenor.transferlib.entity.FileTransferProgress;
import com.beltenor.transferlib.entity.FileTransferRequestInfo;
import com.beltenor.transferlib.entity.FileTransferState;
import com.beltenor.transferlib.entity.LineMsgInfo;

/**
 * Events of FileTransferUtil. They are called on the library's worker threads.
 */
public interface FileTransferEventListener {
    /** A peer offers files; answer with FileTransferUtil.FileTransferResponse. */
    void transferRequestEvent(FileTransferRequestInfo requestInfo);

    void progressChangeEvent(FileTransferProgress progress);

    /** The task's state changed; stat is a TaskState value. */
    void taskStateChangeEvent(FileTransferState state);

    void taskErrorEvent(FileTransferError error);

    /** Library log; level 0 info, 1 error. */
    void logger(int level, String msg);

    /** A control or data connection was opened or closed. */
    void lineMsgInfoEvent(LineMsgInfo lineMsgInfo);
}
