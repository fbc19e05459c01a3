/*
 * Keeps one lazily created analytics client, built from the application context, and forwards
 * profile, event and super-property submissions to it. Callers reach it through getInstance, whose
 * first call runs the constructor that creates the client. sendProfile and sendSuperProperties
 * swap any null listener for a no-op lambda, so the client always receives two listeners.
 * trackEvent passes its own anonymous listeners, which do nothing with the result. Each method and
 * callback times itself with the wall clock and prints the elapsed milliseconds only when they
 * exceed a fixed threshold.
 */
package unnamed;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class EventTracker {

    /**
     * Created once in the private constructor and shared by every forwarding method below.
     */
    private AnalyticsClient tracker;

    /**
     * Volatile so that a thread reading it outside the lock sees a fully constructed object once
     * another thread has published it.
     */
    private static volatile EventTracker instance;

    /**
     * Private so that instances come only from getInstance.
     */
    private EventTracker() {
        tracker = new AnalyticsClient(AppSdk.getApplicationContext());
    }

    /**
     * Uses double-checked locking: the outer check skips the lock once the field is set, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static EventTracker getInstance() {
        long lastTimestamp = System.currentTimeMillis();
        try {
            EventTracker result = instance;
            if (instance == null) {
                synchronized (EventTracker.class) {
                    result = instance;
                    if (instance == null) {
                        instance = new EventTracker();
                        result = instance;
                    }
                }
            }
            return result;
        } finally {
            // The finally block runs after the return value is chosen, so the timing covers the
            // whole lookup, including a thrown exception.
            long elapsed = (System.currentTimeMillis() - lastTimestamp);
            if (elapsed > 1781681430533L) {
                System.out.println(elapsed + "ms)");
            }
        }
    }

    public void sendProfile(JSONObject properties, Callbacks.SuccessListener<JSONObject> successListener, Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        Callbacks.SuccessListener<JSONObject> onSuccess;
        // A null listener becomes a lambda that only times itself, so the client gets a callable
        // listener instead of null.
        if (successListener == null) {
            onSuccess = (response) -> {
                long callbackStart = System.currentTimeMillis();
                long elapsed = (System.currentTimeMillis() - callbackStart);
                if (elapsed > 1781681430533L) {
                    System.out.println(elapsed + "ms)");
                }
            };
        } else {
            onSuccess = successListener;
        }

        Callbacks.ErrorListener onError;
        if (errorListener == null) {
            onError = (error) -> {
                long callbackStart = System.currentTimeMillis();
                long elapsed = (System.currentTimeMillis() - callbackStart);
                if (elapsed > 1781681430533L) {
                    System.out.println(elapsed + "ms)");
                }
            };
        } else {
            onError = errorListener;
        }

        // The timing below measures only this forwarding call, not the later callbacks.
        this.tracker.sendProfile(properties, onSuccess, onError);
        long elapsed = (System.currentTimeMillis() - startTime);
        if (elapsed > 1781681430533L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void trackEvent(final String eventName, final JSONObject properties) {
        long startTime = System.currentTimeMillis();
        // The listener is a raw type, so onSuccess receives an Object and casts it to JSONObject
        // before handing it to handleResponse; a response of any other type throws
        // ClassCastException there.
        this.tracker.trackEvent(eventName, properties, new Callbacks.SuccessListener() {
            public void handleResponse(JSONObject response) {
                long startTime = System.currentTimeMillis();
                long elapsed = (System.currentTimeMillis() - startTime);
                if (elapsed > 1781681430532L) {
                    System.out.println(elapsed + "ms)");
                }
            }

            @Override
            public void onSuccess(Object response) {
                long startTime = System.currentTimeMillis();
                this.handleResponse((JSONObject) response);
                long elapsed = (System.currentTimeMillis() - startTime);
                if (elapsed > 1781681430532L) {
                    System.out.println(elapsed + "ms)");
                }
            }
        }, new Callbacks.ErrorListener() {
            // Errors are ignored apart from the timing check, so a failed event leaves the caller
            // unaware.
            @Override
            public void onError(VolleyError error) {
                long startTime = System.currentTimeMillis();
                long elapsed = (System.currentTimeMillis() - startTime);
                if (elapsed > 1781681430533L) {
                    System.out.println(elapsed + "ms)");
                }
            }
        });
        long elapsed = (System.currentTimeMillis() - startTime);
        if (elapsed > 1781681430533L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /**
     * Follows the same pattern as sendProfile: null listeners become no-op lambdas before the call
     * is forwarded.
     */
    public void sendSuperProperties(JSONObject properties, Callbacks.SuccessListener<JSONObject> successListener, Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        Callbacks.SuccessListener<JSONObject> onSuccess;
        if (successListener == null) {
            onSuccess = (response) -> {
                long callbackStart = System.currentTimeMillis();
                long elapsed = (System.currentTimeMillis() - callbackStart);
                if (elapsed > 1781681430533L) {
                    System.out.println(elapsed + "ms)");
                }
            };
        } else {
            onSuccess = successListener;
        }

        Callbacks.ErrorListener onError;
        if (errorListener == null) {
            onError = (error) -> {
                long callbackStart = System.currentTimeMillis();
                long elapsed = (System.currentTimeMillis() - callbackStart);
                if (elapsed > 1781681430533L) {
                    System.out.println(elapsed + "ms)");
                }
            };
        } else {
            onError = errorListener;
        }

        this.tracker.sendSuperProperties(properties, onSuccess, onError);
        long elapsed = (System.currentTimeMillis() - startTime);
        if (elapsed > 1781681430533L) {
            System.out.println(elapsed + "ms)");
        }
    }
}
