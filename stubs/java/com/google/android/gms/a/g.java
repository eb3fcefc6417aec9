// Stand-in for the Google Analytics screen-view hit builder (obfuscated com.google.android.gms.a.g).
// a() returns {"&t": "screenview"}; nothing else.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class g {
    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "screenview");
        return hit;
    }
}
