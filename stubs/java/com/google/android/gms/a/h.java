// Stand-in for the Google Analytics event hit builder (obfuscated com.google.android.gms.a.h).
// a(category), b(action), c(label); a() returns the hit map with only the keys that were set.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class h {
    private String category;
    private String action;
    private String label;

    public h a(String category) {
        this.category = category;
        return this;
    }

    public h b(String action) {
        this.action = action;
        return this;
    }

    public h c(String label) {
        this.label = label;
        return this;
    }

    public Map<String, String> a() {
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
