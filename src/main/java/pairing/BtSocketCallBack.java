package pairing;

/** Outcome of pairing with a PC, or of the Bluetooth command socket to it (socket = true). */
public interface BtSocketCallBack {
    void onPairSuccess(String pcMac);

    void onFail(boolean socket, String pcMac);
}
