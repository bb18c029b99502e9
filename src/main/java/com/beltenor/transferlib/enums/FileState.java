package com.beltenor.transferlib.enums;

/** State of one file of a task; FileInfo.stat holds the ordinal. */
public enum FileState {
    f_Waiting,
    f_Transmitting,
    f_TransferDone
}
