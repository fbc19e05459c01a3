package unnamed;

/** The device activation's answer: the account state the server holds for this device (the fields its readers use). */
public class DeviceActivateBean {
    public int code;
    public boolean stopped;
    public String stopDetail;
    public String stopNote;
    public boolean logout;
    public boolean canCancel;
    public Long applyCancelTime;
}
