package com.library.baseUi;

/**
 * The base of screens that host fragments; BaseActivity is already a FragmentActivity.
 */
public class BaseFragmentActivity extends BaseActivity {
}
