package com.garvolin.teneo.va;

import com.garvolin.teneo.va.actionmanager.BaseFragmentActivity;

/**
 * Base class of the app's plain screens: the shared Options Menu (Feedback, Close, Logs, Internal
 * Feedback) of BaseFragmentActivity.
 */
public class BaseActivity extends BaseFragmentActivity {
}
