package com.google.android.app;

/**
 * A screen that hosts fragments, as AppFlowModule.showFragment expects.
 */
public class BaseFragmentActivity extends BaseActivity {
}
