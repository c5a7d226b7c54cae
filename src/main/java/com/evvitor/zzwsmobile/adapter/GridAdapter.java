/*
 * Fills a grid with one text cell per name, showing the drawable resource at the same position
 * above the text. Each cell is a quarter of the screen width less 60 pixels wide. Cells are
 * recycled through a holder kept in the view tag, so findViewById runs only when a cell is first
 * inflated.
 */
package com.evvitor.zzwsmobile.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvitor.zzwsmobile.R;

public class GridAdapter extends BaseAdapter {
	private Context context;
	private int[] drawableArray;
	private String[] nameArray;
	public GridAdapter(Context context, int[] drawableArray, String[] nameArray) {
		super();
		this.context = context;
		this.drawableArray = drawableArray;
		this.nameArray = nameArray;
	}

	@Override
	public int getCount() {
		// The count follows nameArray alone, and drawableArray is read at the same positions.
		return nameArray==null ? 0 : nameArray.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		GridHolder holder;
		if (convertView == null) {
			holder = new GridHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.intelligent_gridviewitem_layout, null);
			holder.gridItem = (TextView) convertView
					.findViewById(R.id.gridItem);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		try {
			holder.gridItem.setText(nameArray[position]);
			Drawable drawable = context.getResources().getDrawable(drawableArray[position]);
			// setCompoundDrawables draws with whatever bounds the drawable already has, so they
			// are set to its minimum size here; with empty bounds the icon would not appear.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			holder.gridItem.setCompoundDrawables(null, drawable, null, null);
			// On a 1080-pixel-wide screen, (1080 - 60) / 4 gives cells 255 pixels wide, and the
			// height wraps the content.
			int sWide = metric.widthPixels - 60;
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(sWide / 4,AbsListView.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(params);
		} catch (Exception e) {
		}
		return convertView;
	}

	class GridHolder {
		private TextView gridItem;
	}
}
