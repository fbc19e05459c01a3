/*
 * Volley retry policy that leaves timeout, retry count and backoff to RetryPolicyBase and logs the
 * current timeout after each successful retry call.
 */
package unnamed;

import com.android.volley.VolleyError;

public class BackoffRetryPolicy extends RetryPolicyBase {

    public BackoffRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        long methodStartTime = System.currentTimeMillis();

        // If the base call throws a VolleyError, it propagates and nothing is logged; otherwise
        // the timeout is read after the base call returns.
        super.retry(error);
        LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + getCurrentTimeout());


        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430324L) {
            System.out.println(methodEndTime + "");
        }
    }
}
