/*
 * Listener for file transfers: progress updates marked as upload or not, and completion, error and
 * cancel events identified by uuid with a fromNotify flag. addTaskTransfer reports a new transfer
 * request together with its direction.
 */
package com.beltenor.huafang.android.callBack;

import com.beltenor.transferlib.entity.FileTransferProgress;
import com.beltenor.transferlib.entity.FileTransferRequestInfo;

import org.jetbrains.annotations.NotNull;

public interface TransferFileCallBack {
    /**
     * 传输文件进度回调
     */
    void onTransferProgressChange(@NotNull FileTransferProgress FileTransferProgress,boolean isUpload);
    /**
     * 传输文件完成回调
     */
    void onTransferDone(@NotNull String uuid,boolean fromNotify);
    /**
     * 传输文件结错误
     */
    void onTransferError(@NotNull String uuid,boolean fromNotify);
    /**
     * 传输文件取消回调
     */
    void onTransferCancel(@NotNull String uuid,boolean fromNotify);
    /**
     * 添加传输任务
     */
    void addTaskTransfer(@NotNull FileTransferRequestInfo fileTransferRequestInfo,boolean isUpload);
}
