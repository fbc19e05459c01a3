/*
 * Decides whether an analytics event is blocked, acting as one link in an interceptor chain. It
 * checks the event against the filter list from the AnalyticsService found through ServiceLocator
 * and against fields of the message body, and otherwise defers to the next interceptor.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

public class EventFilterInterceptor implements EventInterceptor {
    private final EventInterceptor nextInterceptor;

    public EventFilterInterceptor(EventInterceptor nextInterceptor) {
        this.nextInterceptor = nextInterceptor;
    }

    @Override
    public boolean shouldIntercept(String eventName, JSONObject messageBody) {
        AnalyticsService analyticsService = ServiceLocator.get(AnalyticsService.class);
        List<String> filterEvents = analyticsService.getFilterEvents();
        // optInt and optBoolean default to 0 and false, so missing fields make loading true.
        boolean loading = messageBody.optInt(StringDecoder.decode("")) == 0 && !messageBody.optBoolean(StringDecoder.decode(""));
        boolean errorEvent = filterEvents != null && filterEvents.size() > 0 && filterEvents.contains(eventName);
        // A missing status also reads as 0, so a listed event without one counts as a server
        // error.
        boolean errorServer = errorEvent && messageBody.optInt(StringDecoder.decode("")) != 200;
        // each specially checked event has its own condition; any other event is intercepted when it is listed
        boolean isEventCheck = StringDecoder.decode("").equals(eventName);
        boolean isLoadingCheck = StringDecoder.decode("").equals(eventName);
        boolean isServerCheck = StringDecoder.decode("").equals(eventName);
        if (!isLoadingCheck && !isServerCheck && !isEventCheck) {
            if (errorEvent) {
                return true;
            }
        } else if (isLoadingCheck && loading || isServerCheck && errorServer || isEventCheck && errorEvent) {
            return true;
        }
        // A null next interceptor ends the chain with false, letting the event through.
        return nextInterceptor != null && nextInterceptor.shouldIntercept(eventName, messageBody);
    }
}
