/*
 * Routes event tracking and remote configuration through a Volley-based HTTP client. track, flush
 * and reset are handed to one EventBatcher built around this instance, and subclasses supply only
 * getEndpoint. requestRemoteConfig builds a request whose listener feeds each JSON response to the
 * batcher's processResponse. fetchConfig uses that builder to send a JSON body to the endpoint,
 * logs success, and on error hands the same body to the batcher's retry. Every method body sits in
 * a try/finally that prints the elapsed milliseconds only when they exceed a fixed threshold.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public abstract class AbstractStatsReporter extends BaseVolleyClient implements CachePlugin, EventTracker4 {
    /**
     * Receives this instance during field initialisation, after the BaseVolleyClient constructor
     * has run but before the body of any subclass constructor. It is final, so all calls on one
     * reporter share the same batcher.
     */
    private final EventBatcher reporter = new EventBatcher(this);

    public AbstractStatsReporter(Context context) {
        super(context);
    }

    /**
     * Static accessor that the anonymous listeners below use to reach the batcher of the enclosing
     * reporter; it returns the field itself.
     */
    public static EventBatcher getReporter(AbstractStatsReporter abstractStatsReporter) {
        long start = System.currentTimeMillis();
        try {
            return abstractStatsReporter.reporter;
        } finally {
            long consume = System.currentTimeMillis() - start;
            if (consume > 1781681430298L) {
                System.out.println(consume + "");
            }
        }
    }

    /**
     * Delegates entirely to the shared batcher, so the batcher decides what flushing means.
     */
    @Override
    public void flush() {
        long start = System.currentTimeMillis();
        try {
            this.reporter.flush();
        } finally {
            long consume = System.currentTimeMillis() - start;
            if (consume > 1781681430298L) {
                System.out.println(consume + "");
            }
        }
    }

    /**
     * Starts from requestRemoteConfig, so the processResponse listener is already attached, then
     * sets the subclass endpoint as the URL, the given JSON as the body and method 1, which is
     * POST in Volley's Request.Method constants, before executing.
     */
    @Override
    public void fetchConfig(final JSONObject linkUrl) {
        long start = System.currentTimeMillis();
        try {
            ((ApiRequest) requestRemoteConfig().url(getEndpoint())
                    .body(linkUrl)
                    .method(1)
                    .onSuccess(new Callbacks.SuccessListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jSONObject) {
                            long start = System.currentTimeMillis();
                            try {
                                LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                            } finally {
                                long consume = System.currentTimeMillis() - start;
                                if (consume > 1781681430298L) {
                                    System.out.println(consume + "");
                                }
                            }
                        }
                    }).onError(new Callbacks.ErrorListener() {
                        @Override
                        public void onError(VolleyError volleyError) {
                            long start = System.currentTimeMillis();
                            try {
                                LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + volleyError.getMessage());
                                // linkUrl is final so the anonymous listener can capture it, and
                                // the retry receives the exact object that failed to send.
                                AbstractStatsReporter.getReporter(AbstractStatsReporter.this).retry(linkUrl);
                            } finally {
                                long consume = System.currentTimeMillis() - start;
                                if (consume > 1781681430298L) {
                                    System.out.println(consume + "");
                                }
                            }
                        }
                    }).create()).executeRequest();
        } finally {
            long consume = System.currentTimeMillis() - start;
            if (consume > 1781681430298L) {
                System.out.println(consume + "");
            }
        }
    }

    /**
     * Final, so subclasses can change only the endpoint, never the base URL.
     */
    @Override
    public final String getBaseUrl() {
        long start = System.currentTimeMillis();
        try {
            return StringDecoder.decode("");
        } finally {
            long consume = System.currentTimeMillis() - start;
            if (consume > 1781681430298L) {
                System.out.println(consume + "");
            }
        }
    }

    /**
     * Used as the full request URL in fetchConfig, and each concrete reporter supplies its own.
     */
    public abstract String getEndpoint();


    /**
     * Clears state only through the batcher and makes no network request here.
     */
    @Override
    public void reset() {
        long start = System.currentTimeMillis();
        try {
            this.reporter.reset();
        } finally {
            long consume = System.currentTimeMillis() - start;
            if (consume > 1781681430298L) {
                System.out.println(consume + "");
            }
        }
    }

    /**
     * Final so that every event goes through the batcher, with the name and JSON payload passed on
     * unchanged.
     */
    @Override
    public final void track(String str, JSONObject jSONObject) {
        long start = System.currentTimeMillis();
        try {
            this.reporter.track(str, jSONObject);
        } finally {
            long consume = System.currentTimeMillis() - start;
            if (consume > 1781681430298L) {
                System.out.println(consume + "");
            }
        }
    }

    /**
     * Creates a request from the quantityValue field reached through this, then builds and
     * prepares it before attaching the listener. The casts back to RequestBuilderBase keep the
     * builder type so the chained calls compile.
     */
    public final HttpClient.RequestBuilderBase requestRemoteConfig() {
        long start = System.currentTimeMillis();
        try {
            return (HttpClient.RequestBuilderBase) ((HttpClient.RequestBuilderBase) ((HttpClient.RequestBuilderBase) HttpClient.newRequest(this.quantityValue).build()).prepare()).setListener(new Callbacks.SuccessListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jSONObject) {
                    long start = System.currentTimeMillis();
                    try {
                        AbstractStatsReporter.getReporter(AbstractStatsReporter.this).processResponse(jSONObject);
                    } finally {
                        long consume = System.currentTimeMillis() - start;
                        if (consume > 1781681430298L) {
                            System.out.println(consume + "");
                        }
                    }
                }
            });
        } finally {
            long consume = System.currentTimeMillis() - start;
            if (consume > 1781681430298L) {
                System.out.println(consume + "");
            }
        }
    }
}
