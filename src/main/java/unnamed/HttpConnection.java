/*
 * Abstracts one HTTP exchange: request headers, method and content length are set, execute sends
 * the request, and the response code, headers and body stream are read before disconnect.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

public interface HttpConnection {


    /**
     * Interface fields are implicitly public static final, so these are shared constants.
     */
    int STATE_IDLE = 0;
    int STATE_ACTIVE = 1;

    void addHeader(String key, String value);

    void execute() throws IOException;

    InputStream getInputStream() throws IOException;

    int getResponseCode() throws IOException;

    void disconnect();

    boolean trySetMethod(String method) throws ProtocolException;

    boolean setContentLength(String key, long contentLength);

    Map<String, List<String>> getRequestHeaders();

    Map<String, List<String>> getResponseHeaders();

    String getHeaderValue(String key);

}
