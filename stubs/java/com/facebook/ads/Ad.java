// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.Ad): a marker interface only.
package com.facebook.ads;

public interface Ad {
}
