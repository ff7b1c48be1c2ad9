/*
 * Abstract base for portal screens that adds nothing to BaseFragmentActivity.
 */
package com.garvolin.teneo.va;

import com.garvolin.teneo.va.actionmanager.BaseFragmentActivity;

public abstract class PortalAbstractActivity extends BaseFragmentActivity {
	
}
