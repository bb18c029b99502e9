package com.beltenor.transferlib.enums;

/** Answer to a peer's offer: confirming accepts it, reject refuses it. */
public enum ResponseType {
    confirming,
    reject
}
