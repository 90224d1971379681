// Stands in for the on-device service app the SDK's clients call: answers each uri with the reply set for it (else success, body {}), records every request.
package standin;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ServiceStandIn {
    /** The package of the service app, looked up in PackageManager. */
    public static final String PACKAGE = "com.huawei.hwid";

    private static final Map<String, Reply> REPLIES = new HashMap<>();

    private static final List<Request> REQUESTS = new ArrayList<>();

    private ServiceStandIn() {
    }

    public static synchronized void setReply(String uri, Reply reply) {
        REPLIES.put(uri, reply);
    }

    public static synchronized List<Request> getRequests() {
        return new ArrayList<>(REQUESTS);
    }

    public static synchronized void reset() {
        REPLIES.clear();
        REQUESTS.clear();
    }

    public static synchronized Reply handle(Request request) {
        REQUESTS.add(request);
        Reply reply = REPLIES.get(request.uri);
        return reply != null ? reply : Reply.ok("{}");
    }

    public static final class Request {
        public final String uri;

        public final String json;

        public final Object entity;

        public Request(String uri, String json, Object entity) {
            this.uri = uri;
            this.json = json;
            this.entity = entity;
        }
    }

    public static final class Reply {
        public final int statusCode;

        public final int errorCode;

        public final String reason;

        public final String body;

        public final Parcelable parcelable;

        public final Object entity;

        public Reply(int statusCode, int errorCode, String reason, String body, Parcelable parcelable, Object entity) {
            this.statusCode = statusCode;
            this.errorCode = errorCode;
            this.reason = reason;
            this.body = body;
            this.parcelable = parcelable;
            this.entity = entity;
        }

        public static Reply ok(String body) {
            return new Reply(0, 0, "", body, null, null);
        }

        public static Reply error(int statusCode, int errorCode, String reason) {
            return new Reply(statusCode, errorCode, reason, "{}", null, null);
        }

        public static Reply parcelable(Parcelable parcelable) {
            return new Reply(0, 0, "", "{}", parcelable, null);
        }

        public static Reply entity(Object entity) {
            return new Reply(0, 0, "", "{}", null, entity);
        }
    }
}
