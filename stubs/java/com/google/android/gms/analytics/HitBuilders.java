// Stand-in for the Google Analytics hit builders (com.google.android.gms.analytics.HitBuilders).
// ScreenViewBuilder.build() returns {"&t": "screenview"}. EventBuilder takes setCategory,
// setAction and setLabel; build() returns the hit map with only the keys that were set.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("&t", "screenview");
            return hit;
        }
    }

    /**
     * Only category, action and label; the SDK builder also takes a value and more.
     */
    public static class EventBuilder {
        private String category;
        private String action;
        private String label;

        public EventBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public EventBuilder setAction(String action) {
            this.action = action;
            return this;
        }

        public EventBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("&t", "event");
            if (category != null) {
                hit.put("&ec", category);
            }
            if (action != null) {
                hit.put("&ea", action);
            }
            if (label != null) {
                hit.put("&el", label);
            }
            return hit;
        }
    }
}
