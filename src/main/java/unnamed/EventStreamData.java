/*
 * Holds one DASH event stream: its scheme id and value, a timescale, and arrays of presentation
 * times and event messages. The fields are final, but the arrays are stored as passed, without
 * copying.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

/**
 * 存储DASH事件流元数据的类，包括schemeIdUri和value。
 */
public final class EventStreamData {
    public final String schemeIdUri;
    public final String value;
    public final long timescale;
    public final long[] presentationTimes;
    public final EventMessage[] events;

    public EventStreamData(String schemeIdUri, String value, long timescale, long[] presentationTimes, EventMessage[] events) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.timescale = timescale;
        this.presentationTimes = presentationTimes;
        this.events = events;
    }

    /**
     * Joins scheme and value with a slash, so "a" and "1" give "a/1"; a null part appears as the
     * text null.
     */
    public String formatKey() {
        return schemeIdUri + "/" + value;
    }
}
