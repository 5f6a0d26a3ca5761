// Stand-in for Firebase Cloud Messaging: one received message (sender, notification part, data part).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Built as the host builds it, from the message Bundle: "from" is the sender,
 * "gcm.notification.title" and "gcm.notification.body" make the notification part, and every
 * other key not starting with "google." or "gcm." (and not "from", "message_type",
 * "collapse_key") is a data entry, in the Bundle's key order. {@link Builder} makes a data-only
 * message (getTo() set, no sender) whose data keeps the order the entries were added in.
 */
public final class RemoteMessage {
    public static final String KEY_FROM = "from";
    public static final String KEY_NOTIFICATION_TITLE = "gcm.notification.title";
    public static final String KEY_NOTIFICATION_BODY = "gcm.notification.body";

    private final String from;
    private final String to;
    private final Notification notification;
    private final Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        from = bundle.getString(KEY_FROM);
        to = null;
        String title = bundle.getString(KEY_NOTIFICATION_TITLE);
        String body = bundle.getString(KEY_NOTIFICATION_BODY);
        notification = title != null || body != null ? new Notification(title, body) : null;
        data = new LinkedHashMap<>();
        for (String key : bundle.keySet()) {
            if (key.startsWith("google.") || key.startsWith("gcm.") || key.equals(KEY_FROM)
                    || key.equals("message_type") || key.equals("collapse_key")) continue;
            String value = bundle.getString(key);
            if (value != null) data.put(key, value);
        }
    }

    private RemoteMessage(String to, Map<String, String> data) {
        this.from = null;
        this.to = to;
        this.notification = null;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }

    public static class Notification {
        private final String title;
        private final String body;

        private Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public static class Builder {
        private final String to;
        private final Map<String, String> data = new LinkedHashMap<>();

        public Builder(String to) {
            this.to = to;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(to, new LinkedHashMap<>(data));
        }
    }
}
