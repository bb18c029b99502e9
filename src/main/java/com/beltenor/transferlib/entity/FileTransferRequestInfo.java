/*
 * One offer of files, filled in by FileTransferUtil, from local files when sending and from the
 * request frame when receiving.
 */
package com.beltenor.transferlib.entity;

import java.util.ArrayList;
import java.util.List;

/** An offer of files: who sends them (devId, devName, ip) and which. */
public class FileTransferRequestInfo {
    /**
     * Empty-string defaults keep toString free of null until these are set.
     */
    public String taskId = "";
    public String devId = "";
    public String devName = "";
    public String ip = "";
    public long totalSize;
    /**
     * Final but filled in place; totalSize is kept as the sum of its entries' sizes.
     */
    public final List<FileInfo> fileList = new ArrayList<>();

    @Override
    public String toString() {
        return "FileTransferRequestInfo{taskId=" + taskId + ", devId=" + devId + ", devName=" + devName + ", ip=" + ip
                + ", totalSize=" + totalSize + ", fileList=" + fileList + "}";
    }
}
