package unnamed;

/** The SDK's switches: analytics events wait (queued) until the user has accepted the privacy terms. */
public class SwitchConfig {
    private static final SwitchConfig INSTANCE = new SwitchConfig();

    public static SwitchConfig getInstance() {
        return INSTANCE;
    }

    public boolean isTrackingDisabled() {
        return !AppEnvironment.INSTANCE.isPrivacyAccepted();
    }
}
