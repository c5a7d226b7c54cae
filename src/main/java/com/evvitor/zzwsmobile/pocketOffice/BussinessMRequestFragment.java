/*
 * Shows a request screen whose time field starts at the current clock time and can be changed
 * through a 24-hour time picker. onCreateView inflates the layout, init binds the views and fills
 * hours, minutes and time from the system clock, and setOnclick routes the back icon and the time
 * row to onClick. A picked time is written by timeListener into the same three fields, so the next
 * dialog opens at the last chosen time.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 业务申请
 */
public class BussinessMRequestFragment extends BaseFragment implements View.OnClickListener {
	private ImageView back;
	private RelativeLayout timer;
	private TextView timetext;
	/**
	 * hours and minutes hold the time shown in timetext; they seed the picker's initial value and
	 * are overwritten on each pick.
	 */
	private int hours;
	private int minutes;
	private String time;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.businessm_request, container, false);
		init(view);
		setOnclick();
		return view;
	}

	/**
	 * 设置监听事件
	 */
	private void setOnclick() {
		back.setOnClickListener(this);
		timer.setOnClickListener(this);
	}

	/**
	 * 初始化
	 * 
	 * @param view
	 */
	private void init(View view) {
		back = (ImageView) view.findViewById(R.id.po_bm_req_back);
		timer = (RelativeLayout) view.findViewById(R.id.po_bm_req_timeR);
		timetext = (TextView) view.findViewById(R.id.po_bm_req_time);
		getActivity().setTheme(R.style.AppTheme);
		// getTime must run before setText because it is what fills the time field; the views must
		// already be found so timetext is not null here.
		getTime();
		timetext.setText(time);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.po_bm_req_back:
			getActivity().finish();
			break;
		case R.id.po_bm_req_timeR:
			// The final true selects 24-hour mode, matching the HH pattern used for the initial
			// time.
			TimePickerDialog tpd = new TimePickerDialog(getActivity(), timeListener, hours, minutes, true);
			tpd.show();
			break;
		default:
			break;
		}
	}

	private TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			hours = hourOfDay;
			minutes = minute;
			// Pads each part to two digits, e.g. hour 9 and minute 5 give "09:05", while 14 and 30
			// give "14:30".
			time = (hours >= 10 ? hours + "" : "0" + hours) + ":" + (minutes >= 10 ? minutes + "" : "0" + minutes);
			timetext.setText(time);
		}
	};

	/**
	 * 获取系统时间
	 */
	private void getTime() {
		SimpleDateFormat foemat = new SimpleDateFormat("HH:mm");
		Date mydate = new Date();
		String time = foemat.format(mydate);
		// "HH:mm" always yields two hour digits at index 0–1 and the minutes from index 3, so
		// "07:45" parses to 7 and 45; the padding below rebuilds the same "07:45".
		hours = Integer.parseInt(time.substring(0, 2));
		minutes = Integer.parseInt(time.substring(3));
		this.time = (hours >= 10 ? hours + "" : "0" + hours) + ":"
				+ (minutes >= 10 ? minutes + "" : "0" + minutes);
	}
}
