// Stand-in for the ad service's InterstitialAd, which no registry serves: an ad service is not
// rebuilt, so this one loads no ad, isLoaded() answers false and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd 
{
	public InterstitialAd(Context context) 
	{
	}

	public void setAdUnitId(String adUnitId) 
	{
	}

	public void loadAd(AdRequest request) 
	{
	}

	public boolean isLoaded() 
	{
		return false;
	}

	public void show() 
	{
	}
}
