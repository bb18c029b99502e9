package shared;

/** The group owner found after joining a Wi-Fi Direct group: its address, name and MAC. */
public final class DataSource {
    public String ip;
    public String name;
    public String mac;
}
