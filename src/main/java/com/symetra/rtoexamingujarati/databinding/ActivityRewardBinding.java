/*
 * Inflates activity_reward with no parent, then looks up the three buttons and the status text
 * once, keeping them as fields for the screen. The root is held as a plain View, so the layout may
 * use any root type. An id missing from the layout leaves its field null, and getRoot returns the
 * inflated layout.
 */
package com.symetra.rtoexamingujarati.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.symetra.rtoexamingujarati.R;

/** The views of activity_reward.xml that RewardActivity uses. */
public final class ActivityRewardBinding {
    private final View rootView;
    public final Button mediationButton;
    public final Button showAdButton;
    public final Button interstitialButton;
    public final TextView statusText;

    private ActivityRewardBinding(View rootView) {
        this.rootView = rootView;
        mediationButton = rootView.findViewById(R.id.mediationButton);
        showAdButton = rootView.findViewById(R.id.showAdButton);
        interstitialButton = rootView.findViewById(R.id.interstitialButton);
        statusText = rootView.findViewById(R.id.statusText);
    }

    public static ActivityRewardBinding inflate(LayoutInflater inflater) {
        return new ActivityRewardBinding(inflater.inflate(R.layout.activity_reward, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
