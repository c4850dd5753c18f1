/*
 * An empty abstract subclass that adds nothing to BaseActivity.
 */
package com.calrenix.uibase;

public abstract class BaseListActivity extends BaseActivity {

}
