package com.beltenor.transferlib.entity;

/** A connection of a task was opened or closed. */
public class LineMsgInfo {
    public final String taskId;
    public final String msg;

    public LineMsgInfo(String taskId, String msg) {
        this.taskId = taskId;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "LineMsgInfo{taskId=" + taskId + ", msg=" + msg + "}";
    }
}
