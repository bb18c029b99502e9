package com.beltenor.transferlib.enums;

/** What a received file does to an existing file of the same name: ReWrite replaces it, Append adds to its end. */
public enum CoverStrategy {
    ReWrite,
    Append
}
