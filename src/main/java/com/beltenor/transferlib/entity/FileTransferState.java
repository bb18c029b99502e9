package com.beltenor.transferlib.entity;

/** A task's new state; stat is a TaskState value. */
public class FileTransferState {
    public final String taskId;
    public final int stat;

    public FileTransferState(String taskId, int stat) {
        this.taskId = taskId;
        this.stat = stat;
    }

    @Override
    public String toString() {
        return "FileTransferState{taskId=" + taskId + ", stat=" + stat + "}";
    }
}
