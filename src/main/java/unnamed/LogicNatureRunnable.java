/*
 * Runs on the main thread and hands the listener's bean and verdict to
 * DeviceActivator.handleActivateBean through callSaveBean. There the attribution is saved,
 * prejudge callbacks are answered, the behavior request is marked finished and a deferred daily
 * activation is started.
 */
package unnamed;

public class LogicNatureRunnable implements Runnable {

    public final LogicNatureListener logicNatureListener;

    public final boolean isLogicNature;


    public LogicNatureRunnable(final LogicNatureListener logicNatureListener, final boolean isLogicNature) {

        this.logicNatureListener = logicNatureListener;

        this.isLogicNature = isLogicNature;
    }

    @Override
    public void run() {
        long enterTime = System.currentTimeMillis();
        LogicNatureListener listener = logicNatureListener;
        DeviceActivator.callSaveBean(listener.responseListener.activator, listener.bean, isLogicNature);
        long spendTime = System.currentTimeMillis() - enterTime;
        if (spendTime > 1781681430473L) {
            System.out.println(spendTime + "ms)");
        }
    }
}
