/*
 * Receives the JSON reply to the behavior request that DeviceActivator.startChannelRequest sends
 * with report(false, ...), parses it into a DeviceActivateBean marked 200 and records an
 * activation event with the server's values. It then waits for the session check, and a non-empty
 * session reply marks the bean as a nature channel. With an ad manager configured, the bean goes
 * through checkLogicNature and LogicNatureListener, which finish on the main thread. Without one,
 * the bean goes straight to DeviceActivator.handleActivateBean.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Handles the response of an activation request sent without the daily marker.
 */
public class ActivateResponseListener implements Callbacks.SuccessListener<JSONObject> {

    public final DeviceActivator activator;

    public ActivateResponseListener(final DeviceActivator activator) {
        this.activator = activator;
    }

    private void handleLogicNature(final DeviceActivateBean data, String response) {
        long enterTime = System.currentTimeMillis();

        if (!TextUtils.isEmpty(response)) {

            data.isNatureChannel = true;
        }
        if (AppSdk.getConfig().getAdManager() != null) {
            AppSdk.getConfig().getAdManager().checkLogicNature(data, new LogicNatureListener(this, data));
        } else {
            // Without an ad manager there is no logic-nature verdict, so null is passed, and
            // saveAttribution then keeps its fallback to isNatureChannel.
            DeviceActivator.callSaveBean(activator, data, null);
        }
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430473L) {
            System.out.println(spendTime + "");
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        long startTime = System.currentTimeMillis();
        LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + response);

        DeviceActivateBean data = ResponseParser.parseActivate(response);
        data.resultCode = 200;



        String channel = data.channel;
        boolean isNatural = data.isNatureChannel;
        DeviceActivator.callReportActivation(activator, StringDecoder.decode(""), channel, isNatural, data.attributionType, data.isAttributionSuccess);


        SessionManager.getInstance().checkSession(AppSdk.getApplicationContext().getApplicationContext(), s -> {
            handleLogicNature(data, s);
        });

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1781681430473L) {
            System.out.println(duration + "");
        }
    }

}
