/*
 * Abstract BaseActivity subclass whose only override hands every activity result straight to the
 * superclass.
 */
package com.lordebex.ttz.act;

import android.content.Intent;

public abstract class SimpleActivity extends BaseActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
