/*
 * Chat activity whose only addition is clearing the visible flag of the component's shared chat
 * state once it is destroyed.
 */
package com.zalbezo.salesmatechatsdk.app.activity.main;

import app.component.ChatComponent;

import app.ui.BaseActivity;

import app.lifecycle.ChatLifecycle;

public final class MainActivity extends BaseActivity implements ChatLifecycle {
    @Override
    public final void onDestroy() {
        super.onDestroy();
        ( (ChatComponent) getComponent() ).chatState.visible = false;
    }
}
