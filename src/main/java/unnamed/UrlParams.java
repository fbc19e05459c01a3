/*
 * Splits URLs into path and query, parses query strings into ordered maps and builds query strings
 * back from maps. Parsing runs from splitUrl through getQuery to parseQueryString, and hasQuery
 * and getSeparator reuse that path to decide whether appendQuery joins with '&' or '?'. Optional
 * decoding and encoding use UTF-8 through URLDecoder, URLEncoder and StringUtil. Failures in the
 * URLEncoder and URLDecoder calls are logged under TAG rather than thrown.
 */
package unnamed;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class UrlParams {

    private static final String TAG = "h84";

    private UrlParams() {
    }

    /**
     * Keeps values as they appear in the url, without URL decoding.
     */
    public static Map<String, String> parseUrl(final String url) {
        return parseUrlParams(url, false);
    }

    public static Map<String, String> parseUrlParams(final String url,
                                                     final boolean decodeParam) {
        String query = getQuery(url);
        return parseQueryString(query, decodeParam);
    }

    public static Map<String, String> parseQuery(final String query) {
        return parseQueryString(query, false);
    }

    /**
     * Returns a two-slot array of path and query; when StringUtil.isNotEmpty rejects url both
     * slots stay null. After surrounding spaces and leading question marks are stripped, only the
     * first '?' splits, so "p?x=1?y" gives path "p" and query "x=1?y". A url without '?' leaves
     * the query slot null.
     */
    public static String[] splitUrl(final String url) {
        String[] array = new String[2];
        String uri;
        if (StringUtil.isNotEmpty(url)) {
            uri = StringUtil.strip(url, " ");
            uri = StringUtil.stripStart(uri, "?");
            int questionMarkIndex = uri.indexOf("?");
            if (questionMarkIndex != -1) {
                array[0] = uri.substring(0, questionMarkIndex);
                array[1] = uri.substring(questionMarkIndex + 1);
            } else {
                array[0] = uri;
            }
        }
        return array;
    }

    /**
     * True only when at least one item contains '='; "p?flag" yields false because
     * parseQueryString drops items without '='.
     */
    public static boolean hasQuery(final String url) {
        String query = getQuery(url);
        return parseQuery(query).size() != 0;
    }

    public static boolean hasParams(String str) {
        Map<String, String> result = parseQuery(str);
        return result.size() != 0;
    }

    /**
     * Example: appendQuery("p", "a=1") gives "p?a=1", and appendQuery("p?x=1", "b=2") gives
     * "p?x=1&b=2"; an empty query returns str unchanged.
     */
    public static String appendQuery(final String str, final String query) {
        if (StringUtil.isEmpty(query)) {
            return str;
        }

        String separator = getSeparator(str, query);
        return str + separator + query;
    }

    public static String getSeparator(final String str, final String query) {
        if (StringUtil.isEmpty(query)) {
            return "";
        } else if (hasQuery(str)) {
            return "&";
        } else {
            return "?";
        }
    }

    public static String buildQueryString(final Map<String, String> params) {
        return buildQuery(params, false);
    }

    public static String buildObjectQueryString(final Map<String, Object> params) {
        return buildObjectQuery(params, false);
    }

    /**
     * Stores value under the key usrKey[varKey], so "u" and "v" give "u[v]". If URLEncoder throws,
     * including on a null value, the failure is logged and null is stored; false is returned only
     * when params is null.
     */
    public static boolean putEncodedString(final Map<String, String> params,
                                           final String usrKey,
                                           final String varKey,
                                           final String value) {
        if (params != null) {
            String encodedValue = null;
            try {
                encodedValue = URLEncoder.encode(value, "UTF-8");
            } catch (Exception ex) {
                Log2.error(TAG, ex, "convertObjToMS");
            }
            StringBuilder sb = new StringBuilder();
            sb.append(usrKey);
            sb.append("[");
            sb.append(varKey);
            sb.append("]");
            params.put(sb.toString(), encodedValue);
            return true;
        }
        return false;
    }

    public static boolean putEncodedObject(final Map<String, Object> params,
                                           final String usrKey,
                                           final String varKey,
                                           final Object value) {
        if (params != null) {
            String encodedValue = null;
            try {
                // A null value makes toString throw inside the try, so the entry is stored with a
                // null value.
                encodedValue = URLEncoder.encode(value.toString(), "UTF-8");
            } catch (Exception ex) {
                Log2.error(TAG, ex, "convertObjToMO");
            }
            StringBuilder sb = new StringBuilder();
            sb.append(usrKey);
            sb.append("[");
            sb.append(varKey);
            sb.append("]");
            params.put(sb.toString(), encodedValue);
            return true;
        }
        return false;
    }

    public static String urlEncode(final String str) {
        return StringUtil.urlEncode(str);
    }

    public static String encodeWithCharset(final String str,
                                           final String charset) {
        return StringUtil.encode(str, charset);
    }

    public static Map<String, String> parseQueryString(final String queryString,
                                                       final boolean decodeParam) {
        // LinkedHashMap keeps parameters in their order in the query; a repeated name keeps the
        // last value.
        Map<String, String> params = new LinkedHashMap<>();
        if (StringUtil.isNotEmpty(queryString)) {
            String[] items = queryString.split("&");
            for (String item : items) {
                if (item != null) {
                    int len = item.length();
                    if (len != 0) {
                        // Items without '=' are skipped. The name ends at the first '=', so
                        // "a=b=c" maps a to "b=c", "a=" maps a to "", and "=x" maps the empty name
                        // to "x".
                        int index = item.indexOf('=');
                        if (index != -1) {
                            String name = item.substring(0, index);
                            index++;
                            String value;
                            if (index == len) {
                                value = "";
                            } else {
                                value = item.substring(index, len);
                            }
                            if (decodeParam) {
                                String decodedValue = value;
                                try {
                                    // If decoding fails the raw value is kept, because
                                    // decodedValue was preset to it.
                                    decodedValue = URLDecoder.decode(value, "UTF-8");
                                } catch (Exception ex) {
                                    Log2.error(TAG, ex, "parseQueryString");
                                }
                                params.put(name, decodedValue);
                            } else {
                                params.put(name, value);
                            }
                        }
                    }
                }
            }
        }
        return params;
    }

    public static String getQuery(final String url) {
        String[] array = splitUrl(url);
        // Null when the url is empty or has no '?'.
        return array[1];
    }

    public static String buildQuery(final Map<String, String> params,
                                    final boolean decodeParam) {
        // A null map gives null and an empty map gives an empty string. Keys are written as they
        // are, and a true decodeParam passes values through urlEncode. Example: {a=1, b=x} gives
        // "a=1&b=x".
        if (params != null) {
            int idx = 0;

            StringBuilder sb = new StringBuilder();
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            Iterator<Map.Entry<String, String>> iter = entrySet.iterator();
            while (iter.hasNext()) {
                // The '&' goes before every entry but the first, so no separator trails.
                if (idx > 0) {
                    sb.append('&');
                }

                Map.Entry<String, String> entry = iter.next();
                sb.append(entry.getKey()).append('=');

                String value = entry.getValue();
                if (decodeParam) {
                    value = urlEncode(value);
                }
                sb.append(value);
                idx++;
            }
            return sb.toString();
        }
        return null;
    }

    public static String buildObjectQuery(final Map<String, Object> params,
                                          final boolean decodeParam) {
        if (params != null) {
            int idx = 0;

            StringBuilder sb = new StringBuilder();
            Set<Map.Entry<String, Object>> entrySet = params.entrySet();
            Iterator<Map.Entry<String, Object>> iter = entrySet.iterator();
            while (iter.hasNext()) {
                if (idx > 0) {
                    sb.append('&');
                }

                Map.Entry<String, Object> entry = iter.next();
                sb.append(entry.getKey()).append('=');

                // With the flag set, only String values are encoded and written; any other value
                // leaves just "key=".
                if (decodeParam) {
                    if (entry.getValue() instanceof String) {
                        String value = (String) entry.getValue();
                        value = urlEncode(value);// 参数内的值进行编码
                        sb.append(value);
                    }
                } else {
                    // 不需要编码时直接追加原值
                    sb.append(entry.getValue());
                }
                idx++;
            }
            return sb.toString();
        }
        return null;
    }
}
