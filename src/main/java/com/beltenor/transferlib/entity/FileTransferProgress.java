/*
 * Immutable progress of one task, built by FileTransferUtil.moved: the file now moving and the
 * byte counts for the whole task, with a whole percentage.
 */
package com.beltenor.transferlib.entity;

/** Progress of a task: the file being moved and the bytes of the whole task. */
public class FileTransferProgress {
    public final String taskId;
    public final String fileName;
    public final long transferLength;
    public final long totalLength;
    /** 0..100 */
    public final int progress;

    public FileTransferProgress(String taskId, String fileName, long transferLength, long totalLength) {
        this.taskId = taskId;
        this.fileName = fileName;
        this.transferLength = transferLength;
        this.totalLength = totalLength;
        // Integer division rounds down, so 1023 of 2048 bytes gives 49; an empty task with
        // totalLength 0 gives 100 instead of dividing by zero.
        this.progress = totalLength > 0 ? (int) (transferLength * 100 / totalLength) : 100;
    }

    @Override
    public String toString() {
        return "FileTransferProgress{taskId=" + taskId + ", fileName=" + fileName + ", " + transferLength + "/" + totalLength + ", " + progress + "%}";
    }
}
