/*
 * Inflates activity_disclaimer with no parent and looks up its two buttons and three texts once,
 * so the screen can reach them as fields. inflate casts the root, so the layout's root must be a
 * ConstraintLayout or a ClassCastException follows. An id missing from the layout leaves its field
 * null, and getRoot returns the inflated layout.
 */
package com.symetra.rtoexamingujarati.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.symetra.rtoexamingujarati.R;

/** The views of activity_disclaimer.xml that DisclaimerActivity uses. */
public final class ActivityDisclaimerBinding {
    private final ConstraintLayout rootView;
    public final Button btnAgree;
    public final Button btnCancel;
    public final TextView tvTitle;
    public final TextView tvMessage;
    public final TextView tvPrivacyTerms;

    private ActivityDisclaimerBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        btnAgree = rootView.findViewById(R.id.btnAgree);
        btnCancel = rootView.findViewById(R.id.btnCancel);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvMessage = rootView.findViewById(R.id.tvMessage);
        tvPrivacyTerms = rootView.findViewById(R.id.tvPrivacyTerms);
    }

    public static ActivityDisclaimerBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's XML layout parameters are not applied at inflation time.
        return new ActivityDisclaimerBinding((ConstraintLayout) inflater.inflate(R.layout.activity_disclaimer, null, false));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
