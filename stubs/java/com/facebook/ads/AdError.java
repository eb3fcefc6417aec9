// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.AdError), the error type of
// AdListener.onError. The stand-in never produces errors itself.
package com.facebook.ads;

public class AdError {
}
