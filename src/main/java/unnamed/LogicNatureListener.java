/*
 * Receives the ad manager's logic-nature verdict for a bean parsed by ActivateResponseListener and
 * writes it onto the bean. It then posts a LogicNatureRunnable so that
 * DeviceActivator.handleActivateBean runs on the main thread.
 */
package unnamed;

public class LogicNatureListener implements CustomAttributionController.ResultCallback {

    public final ActivateResponseListener responseListener;

    public final DeviceActivateBean bean;


    public LogicNatureListener(final ActivateResponseListener responseListener, final DeviceActivateBean bean) {

        this.responseListener = responseListener;

        this.bean = bean;
    }

    @Override
    public void onResult(boolean isLogicNature) {
        long startTime = System.currentTimeMillis();

        bean.isLogicNature = isLogicNature;
        ThreadUtil.runOnMainThread(new LogicNatureRunnable(this, isLogicNature));

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1781681430473L) {
            System.out.println(duration + "ms)");
        }
    }
}
