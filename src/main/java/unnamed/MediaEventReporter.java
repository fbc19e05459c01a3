/*
 * Builds JSON event objects and hands each one to StatisticsReporter.report under a key produced
 * by StringDecoder.decode. Every method times its own work with the wall clock and prints the
 * elapsed milliseconds only when they exceed a fixed constant threshold. A JSONException while
 * filling fields is printed, and the event is still reported with whatever fields were already
 * added.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaEventReporter {
    /**
     * 上报一条媒体事件，包含类型、时长和 token
     */
    public static void sendMediaEvent(String type, String token, long expectTime){
        long startTime = System.currentTimeMillis();
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), type);
            object.put(StringDecoder.decode(""), expectTime);
            object.put(StringDecoder.decode(""), token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsReporter.report(StringDecoder.decode(""), object);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1781681430532L){
            System.out.println(duration + "");
        }
    }

    /**
     * 上报一条不带内容的事件
     */
    public static void sendEmptyEvent(){
        long startTime = System.currentTimeMillis();
        JSONObject object = new JSONObject();
        // The object is reported with no fields.
        StatisticsReporter.report(StringDecoder.decode(""), object);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1781681430532L){
            System.out.println(duration + "");
        }
    }

    /**
     * 将两组参数的键加上前缀后放入事件并上报
     */
    public static void sendParamsEvent(Map<String, Boolean> privileges, Map<String, String> config){
        long startTime = System.currentTimeMillis();
        JSONObject object = new JSONObject();
        try{
            // The two maps are filled in separate try blocks, so a failure while copying
            // privileges does not stop config from being copied.
            Iterator<Map.Entry<String, Boolean>> iterator = privileges.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, Boolean> entry = iterator.next();
                String key = entry.getKey();
                boolean val = entry.getValue();
                // Each key gets the decoded prefix; JSONObject.put replaces an earlier value when
                // two entries end up with the same prefixed key.
                object.put(StringDecoder.decode("") + key, val);
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        try {
            Iterator<Map.Entry<String, String>> iterator = config.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String val = entry.getValue();
                object.put(StringDecoder.decode("") + key, val);
            }
        } catch (JSONException e){
            e.printStackTrace();
        }

        StatisticsReporter.report(StringDecoder.decode(""), object);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1781681430532L){
            System.out.println(duration + "");
        }
    }
}
