// Stand-in for the Google Mobile Ads ad service (not the real SDK), used so the library's
// adapters can run here.

package com.google.android.gms.ads.reward;

/**
 * The reward handed out when a rewarded video has been watched. It carries nothing here.
 */
public class RewardItem {
}
