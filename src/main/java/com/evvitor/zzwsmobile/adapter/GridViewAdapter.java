/*
 * Reorders the constructor's arguments (names, ids, context) into the parent's order (context,
 * ids, names).
 */
package com.evvitor.zzwsmobile.adapter;

import android.content.Context;

/**
 * 首页功能宫格：图标在上、名称在下
 */
public class GridViewAdapter extends GridAdapter {

	public GridViewAdapter(String[] name, int[] id, Context context) {
		super(context, id, name);
	}
}
