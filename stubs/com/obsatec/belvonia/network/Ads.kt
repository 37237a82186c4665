// Stand-in for the ad platform (rewarded and interstitial ads), which can't be had here: no ad is
// shown, each one ends at once and hands on to the app's callback.
package com.obsatec.belvonia.network

import android.content.Context

fun initPlatform(context: Context) {}

fun showRewardedAd(onRewarded: () -> Unit) = onRewarded()

fun showInterstitialAd(onClosed: () -> Unit) = onClosed()
