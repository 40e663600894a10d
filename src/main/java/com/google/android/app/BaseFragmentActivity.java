/*
 * Replaces Back with the exit dialog; super is never called, so Back never closes the screen by
 * itself.
 */
package com.google.android.app;

/**
 * A screen that hosts fragments (see AppFlowModule.showFragment). Fragments are not put on the
 * back stack, so Back asks before leaving the app.
 */
public class BaseFragmentActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        AppManager.getInstance().getAppFlowModule().showExitDialog(this);
    }
}
