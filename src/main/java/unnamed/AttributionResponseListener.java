/*
 * Receives the ad manager's logic-nature verdict for a prejudge result sent by
 * DeviceActivator.requestAttribution and writes it onto the PrejudgeBean. It then posts an
 * AttributionRunnable so the result is applied on the main thread.
 */
package unnamed;

public class AttributionResponseListener implements CustomAttributionController.ResultCallback {

    public final DeviceActivator activator;
    public final PrejudgeBean bean;

    public AttributionResponseListener(final DeviceActivator activator, final PrejudgeBean bean) {
        this.activator = activator;
        this.bean = bean;
    }

    @Override
    public void onResult(boolean isLogicNature) {
        long startTime = System.currentTimeMillis();
        bean.isLogicNature = isLogicNature;
        ThreadUtil.runOnMainThread(new AttributionRunnable(this, isLogicNature));
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1781681430473L) {
            System.out.println(duration + "ms)");
        }
    }
}
