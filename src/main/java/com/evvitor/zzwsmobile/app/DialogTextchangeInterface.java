/*
 * Lets a caller fill in the text of two dialog button views and the content view.
 */
package com.evvitor.zzwsmobile.app;

import android.widget.TextView;

/**
 * 自定义修改dialog按钮text 接口
 */
public interface DialogTextchangeInterface {

	public void setPositiveText(TextView button);

	public void setNativeText(TextView button);

	public void setContent(TextView content);
}
