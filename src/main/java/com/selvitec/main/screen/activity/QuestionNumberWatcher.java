/*
 * Keeps an enter button's enabled state tied to whether a question-number field holds text. When
 * the field is emptied, it restores the field's hint and hint colour.
 */
package com.selvitec.main.screen.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.symetra.rtoexamingujarati.R;

public final class QuestionNumberWatcher implements TextWatcher {
    final TextView enterButton;
    final EditText editText;
    final PracticeActivity activity;

    QuestionNumberWatcher(TextView enterButton, EditText editText, PracticeActivity activity) {
        this.enterButton = enterButton;
        this.editText = editText;
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Required by TextWatcher; only the null check runs here, and onTextChanged does the work.
        Intrinsics.checkNotNullParameter(s, "s");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Intrinsics.checkNotNullParameter(s, "s");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Intrinsics.checkNotNullParameter(s, "s");
        // Any character enables the button; the content is not checked as a number here.
        if (s.length() > 0) {
            this.enterButton.setEnabled(true);
        } else {
            this.editText.setHint(R.string.enter_question_number);
            // The hint colour is read from the activity's resources each time the field empties.
            this.editText.setHintTextColor(this.activity.getResources().getColor(R.color.appColorHint));
            this.enterButton.setEnabled(false);
        }

    }
}
