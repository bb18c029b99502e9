package com.beltenor.transferlib.entity;

/** Why a task ended in TaskState.InError. */
public class FileTransferError {
    /** A local file cannot be read or written. */
    public static final int FILE_ERROR = 1;
    /** The peer cannot be reached, or the connection broke. */
    public static final int NET_ERROR = 2;
    /** The peer sent something this protocol does not expect. */
    public static final int PROTOCOL_ERROR = 3;

    public final String taskId;
    public final int code;
    public final String msg;

    public FileTransferError(String taskId, int code, String msg) {
        this.taskId = taskId;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "FileTransferError{taskId=" + taskId + ", code=" + code + ", msg=" + msg + "}";
    }
}
