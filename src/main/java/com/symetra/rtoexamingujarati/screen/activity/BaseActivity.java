/*
 * Base activity that passes its context and its override configuration through LocaleWrapper, so
 * resources load with that wrapper's configuration, and that sets the activity_base layout.
 */
package com.symetra.rtoexamingujarati.screen.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.symetra.rtoexamingujarati.R;
import com.symetra.rtoexamingujarati.utils.LocaleWrapper;

public class BaseActivity extends AppCompatActivity {


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.Companion.wrap(newBase));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Copies the wrapped configuration into the override AppCompat passes, so the override
        // does not undo the wrapped locale; a null override goes through unchanged.
        if (overrideConfiguration != null) {
            Resources uiOverrideResources = LocaleWrapper.Companion.wrap(this).getResources();
            overrideConfiguration.setTo(uiOverrideResources.getConfiguration());
        }

        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);
    }
}
