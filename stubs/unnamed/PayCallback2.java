package unnamed;

/** Stand-in for the in-house pay gateway SDK's payment callback (see GatewayPayService). */
public interface PayCallback2 {
    void onSuccess();

    void onError(int code, String msg);
}
