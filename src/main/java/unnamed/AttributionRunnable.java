/*
 * Runs on the main thread and passes the listener's activator, PrejudgeBean and verdict to
 * DeviceActivator.notifyAttributionResult. That method saves the attribution without persisting
 * it, applies the timeout and answers the queued prejudge callbacks.
 */
package unnamed;

public class AttributionRunnable implements Runnable {

    public final AttributionResponseListener listener;
    public final boolean isLogicNature;

    public AttributionRunnable(final AttributionResponseListener listener, final boolean isLogicNature) {
        this.listener = listener;
        this.isLogicNature = isLogicNature;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        AttributionResponseListener source = listener;
        DeviceActivator.notifyAttributionResult(source.activator, source.bean, isLogicNature);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1781681430473L) {
            System.out.println(duration + "ms)");
        }
    }
}
