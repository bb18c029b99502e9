package com.beltenor.transferlib.entity;

/** A task as FileTransferUtil.getTask shows it: its request and the bytes moved so far. */
public class FileTransferTask {
    public final FileTransferRequestInfo requestInfo = new FileTransferRequestInfo();
    /** True when this side sends the files. */
    public boolean isSend;
    /** A TaskState value. */
    public int stat;
    public volatile long transferLength;

    @Override
    public String toString() {
        return "FileTransferTask{isSend=" + isSend + ", stat=" + stat + ", transferLength=" + transferLength + ", requestInfo=" + requestInfo + "}";
    }
}
