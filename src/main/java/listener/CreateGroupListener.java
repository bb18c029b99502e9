package listener;

/** Outcome of creating this phone's own Wi-Fi Direct group. */
public interface CreateGroupListener {
    void createGroupSuccess(String deviceName, String deviceMac);

    void createGroupFailure(int reason);
}
