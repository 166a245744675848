// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): no ad is ever
// served; every load fails at once with "no fill" to the listener set at that moment.
package com.facebook.ads;

public class NativeAd implements Ad {
}
