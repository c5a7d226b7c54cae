/*
 * Callback with a single method that receives the view that was clicked.
 */
package com.evvitor.zzwsmobile.app;

import android.view.View;

public interface DialogClickListener {

	public void onClick(View view);
}
