// Stands in for the analytics cloud that the SDK's analytics events go to: it keeps the events in memory, in order.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AnalyticsCloud {
    private static final List<Event> EVENTS = new ArrayList<>();

    private AnalyticsCloud() {
    }

    public static synchronized void receive(String key, Map<String, String> values) {
        EVENTS.add(new Event(key, values));
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(EVENTS);
    }

    public static synchronized void reset() {
        EVENTS.clear();
    }

    public static final class Event {
        public final String key;

        public final Map<String, String> values;

        Event(String key, Map<String, String> values) {
            this.key = key;
            this.values = values;
        }
    }
}
