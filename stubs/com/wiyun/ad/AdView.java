/*
 * Stand-in for the banner view of the ad SDK com.wiyun.ad. The ad service is not rebuilt
 * here: this view shows no ad, holds only the members that CalculatorActivity calls, and,
 * with no ad network to reach, answers every requestAd() with onAdLoadFailed().
 */
package com.wiyun.ad;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public interface AdListener {
		void onAdClicked();
		void onAdLoadFailed();
		void onAdLoaded();
		void onExitButtonClicked();
	}

	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setResId(String resId) {
	}

	public void setRefreshInterval(int seconds) {
	}

	public void setTransitionType(int type) {
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	/** There is no ad network: the load fails at once. */
	public void requestAd() {
		if (listener != null) {
			listener.onAdLoadFailed();
		}
	}
}
