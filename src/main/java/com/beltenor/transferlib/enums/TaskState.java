package com.beltenor.transferlib.enums;

/**
 * States of a transfer task, reported through FileTransferState.stat (the value).
 * Reject, TransferDone, Cancel (before any byte moved), TransferCancel (during the transfer) and
 * InError end a task.
 */
public enum TaskState {
    CheckLocalFileInfo(0),
    Waiting(1),
    Confirming(2),
    Reject(3),
    Transmitting(4),
    TransferDone(5),
    Cancel(6),
    TransferCancel(7),
    InError(8);

    public final int value;

    TaskState(int value) {
        this.value = value;
    }

    public boolean isEnd() {
        return this == Reject || this == TransferDone || this == Cancel || this == TransferCancel || this == InError;
    }
}
