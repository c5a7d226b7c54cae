/*
 * Shows a meter-reading photo screen where one label both displays the chosen photo path and opens
 * a picture dialog when tapped. init binds the back icon and the label and recolors the label's
 * existing text; onClick either finishes the activity or asks PictureDialog to start picking.
 * onActivityResult passes the returned path back through setTextAndColor. The label always carries
 * a fixed prefix, which setTextAndColor adds once and colors darker than the path.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.util.PictureDialog;

/**
 * 水表行度
 */
public class BussinessMWaterlineFragment extends BaseFragment implements View.OnClickListener {
	private ImageView back;
	private TextView imgPath;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.businessm_waterline, container, false);
		init(view);
		setOnclick();
		return view;
	}

	/**
	 * 设置监听事件
	 */
	private void setOnclick() {
		back.setOnClickListener(this);
		imgPath.setOnClickListener(this);
	}

	/**
	 * 初始化
	 * 
	 * @param view
	 */
	private void init(View view) {
		back = (ImageView) view.findViewById(R.id.po_bm_wl_back);
		imgPath = (TextView) view.findViewById(R.id.po_bm_wl_path);
		getActivity().setTheme(R.style.AppTheme);
		setTextAndColor(imgPath, imgPath.getText().toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.po_bm_wl_back:
			getActivity().finish();
			break;
		case R.id.po_bm_wl_path:
			PictureDialog.getPictureDialog(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("<<<requestCode<<<<<","RESULT执行了" + requestCode);
		// PictureDialog turns the result into a path string; setTextAndColor calls startsWith on
		// it, so a null path would throw there.
		String path = PictureDialog.setPictureResult(requestCode, resultCode, data, getActivity());
		setTextAndColor(imgPath, path);
	}
	
	/**
	 * 给TextView 设置文字
	 * 
	 * @param tv
	 * @param s
	 */
	private void setTextAndColor(TextView tv, String s) {
		// The prefix is added only when missing, so recoloring the label's own layout text at init
		// does not double it.
		if (!s.startsWith("水表行度照片:  ")) {
			s = "水表行度照片:  " + s;
		}
		SpannableString msp = new SpannableString(s);
		System.out.println(s.length());
		// The prefix is 8 characters (six Chinese characters, a colon and two spaces), so 0–8
		// colors exactly the prefix #333333 and the rest #666666; if s is only the prefix, the
		// second span is the empty range 8–8.
		msp.setSpan(new ForegroundColorSpan(Color.argb(0xff, 0x33, 0x33, 0x33)), 0, 8,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(Color.argb(0xff, 0x66, 0x66, 0x66)), 8, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(msp);
	}
}
