/*
 * Builds a JSON object of integer page, button or detail codes and sends it as one event through
 * StatsTracker.trackEvent, taking each key and event name from StringDecoder.decode. A failed put
 * is caught and printed, so the event is still tracked with the fields added before the failure.
 * The nested interfaces only hold constants: decoded key strings and small consecutive int codes.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter {
  public static void reportPageButton(int pageType, int buttonType) {
    long startTime = System.currentTimeMillis();
    JSONObject extras = new JSONObject();
    // JSONObject.put throws the checked JSONException, for example on a null key, and catching it
    // here lets trackEvent below still run.
    try {
      extras.put(StringDecoder.decode(""), buttonType);
      extras.put(StringDecoder.decode(""), pageType);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    StatsTracker.trackEvent(StringDecoder.decode(""), extras);
    long elapsed = System.currentTimeMillis() - startTime;
    if (elapsed > 1781681430529L) {
      System.out.println(elapsed + "");
    }
  }

  public static void reportPage(int pageType) {
    long startTime = System.currentTimeMillis();
    JSONObject extras = new JSONObject();
    try {
      extras.put(StringDecoder.decode(""), pageType);
      // TextUtils.isEmpty is true for both null and an empty string, so the level field is left
      // out unless AppSdk holds a non-empty value.
      if (!TextUtils.isEmpty(AppSdk.getInstance().getLevelValue())) {
        extras.put(StringDecoder.decode(""), AppSdk.getInstance().getLevelValue());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    StatsTracker.trackEvent(StringDecoder.decode(""), extras);
    long elapsed = System.currentTimeMillis() - startTime;
    if (elapsed > 1781681430529L) {
      System.out.println(elapsed + "");
    }
  }

  public static void reportPageDetail(int pageType, int detailType) {
    long startTime = System.currentTimeMillis();
    JSONObject extras = new JSONObject();
    try {
      extras.put(StringDecoder.decode(""), detailType);
      extras.put(StringDecoder.decode(""), pageType);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    StatsTracker.trackEvent(StringDecoder.decode(""), extras);
    long elapsed = System.currentTimeMillis() - startTime;
    if (elapsed > 1781681430529L) {
      System.out.println(elapsed + "");
    }
  }

  public interface ReportKeys {

    String KEY_ONE = StringDecoder.decode("");
    String KEY_TWO = StringDecoder.decode("");
    String KEY_THREE = StringDecoder.decode("");
    String KEY_FOUR = StringDecoder.decode("");
  }

  public interface ReportKeysExtra {
    String KEY_ONE = StringDecoder.decode("");
    String KEY_TWO = StringDecoder.decode("");
  }

  public interface ResponseListener {
    int CODE_ONE = 1;
    /**
     * Each code builds on the one before it, so CODE_TWO is 2, and the same chain in ErrorListener
     * gives 1, 2, 3, 4.
     */
    int CODE_TWO = CODE_ONE + 1;
  }

  public interface ErrorListener {
    int CODE_ONE = 1;
    int CODE_TWO = CODE_ONE + 1;
    int CODE_THREE = CODE_TWO + 1;
    int CODE_FOUR = CODE_THREE + 1;
  }

  public interface StatusCodes {

    int CODE_ONE = 1;

    int CODE_TWO = CODE_ONE + 1;

    int CODE_THREE = CODE_TWO + 1;

    int CODE_FOUR = CODE_THREE + 1;

    /**
     * CODE_FIVE and CODE_SIX are plain literals that continue the chain 1 to 4 above with 5 and 6.
     */
    int CODE_FIVE = 5;

    int CODE_SIX = 6;
  }
}
