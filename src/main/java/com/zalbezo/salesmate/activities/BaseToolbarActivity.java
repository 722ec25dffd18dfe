/*
 * Base for activities built on the slide-menu screen. After the parent's onCreate, it tints the
 * toolbar with the primary color, and showMessage passes a fragment-scoped message to the parent's
 * displayMessage.
 */
package com.zalbezo.salesmate.activities;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.zalbezo.salesmate.R;
import com.garlevia.uicomponents.base.BaseSlideMenuActivity;
import com.garlevia.uicomponents.base.MessageOptions;
import com.garlevia.uicomponents.fragments.BaseFragment;

public abstract class BaseToolbarActivity extends BaseSlideMenuActivity {

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Some activities may have no toolbar, so they get no tint, and onCreate does not fail on
        // a null toolbar.
        if ( getToolbar() != null ) {
            getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    public void showMessage( BaseFragment fragment, String message ) {
        // The builder is passed without being built, so displayMessage receives the fragment and
        // text as set here.
        displayMessage(new MessageOptions.Builder().setFragment(fragment).setMessage(message));
    }
}
