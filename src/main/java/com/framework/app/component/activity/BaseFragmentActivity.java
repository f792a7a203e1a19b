package com.framework.app.component.activity;

/**
 * Base of the screens that host fragments from their layouts. The platform Activity hosts them
 * itself, so it is a BaseActivity with the same action bar and helpers.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
