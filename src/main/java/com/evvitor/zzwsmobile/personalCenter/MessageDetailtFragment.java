/*
 * Shows one approval record from the shared progress list in read-only form. onCreateView inflates
 * the layout, binds the views, fills them from the record and hooks up the back button. The record
 * is chosen by an "index" extra on the hosting activity's intent.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.ProgressEntity;
import com.evvitor.zzwsmobile.entity.StaticList;

/**
 * 消息详情
 */
public class MessageDetailtFragment extends BaseFragment implements View.OnClickListener {
	private final static String TAG = MessageDetailtFragment.class.getSimpleName();
	private ImageView back;
	private TextView title;
	private TextView userNo;
	private TextView userPhone;
	private TextView cardNo;
	private TextView uploadTime;
	private TextView reviewResult;
	private TextView reviewSuggestion;
	private TextView reviewMan;
	private TextView reviewTime;
	private TextView userName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.messagedetail_layout, container, false);
		// init must run before initData and setOnclick, because both of them use the view fields
		// it assigns.
		init(view);
		initData();
		setOnclick();
		return view;
	}

	private void init(View view) {

		View topView = view.findViewById(R.id.infoDiffTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		userNo = (TextView) view.findViewById(R.id.message_userNoShow);
		userName = (TextView) view.findViewById(R.id.message_userNameShow);
		userPhone = (TextView) view.findViewById(R.id.message_userphoneshow);
		cardNo = (TextView) view.findViewById(R.id.message_cardNoShow);
		uploadTime = (TextView) view.findViewById(R.id.message_uploadtimeshow);
		reviewResult = (TextView) view.findViewById(R.id.message_reviewresultshow);
		reviewMan = (TextView) view.findViewById(R.id.message_reviewmanshow);
		reviewTime = (TextView) view.findViewById(R.id.message_reviewtimeshow);
		reviewSuggestion = (TextView) view.findViewById(R.id.message_reviewSuggestion);
	}

	private void initData() {
		title.setText("详细信息");

		// getInt returns 0 when the bundle has no "index", but getExtras must not be null, because
		// the call chains straight onto it.
		int index = getActivity().getIntent().getExtras().getInt("index");

		// StaticList must already hold an entry at this position, put there by the screen that
		// opened this one; a bad index makes get throw.
		ProgressEntity entity = StaticList.getProgressList().get(index);

		userNo.setText(entity.getUserNo());
		userName.setText(entity.getUserName());
		userPhone.setText(entity.getTelephone());
		cardNo.setText(entity.getCardNo());
		uploadTime.setText(entity.getUploadTime());
		reviewResult.setText(entity.getApprovalIs());
		reviewMan.setText(entity.getApprovalMan());
		reviewTime.setText(entity.getApprovalTime());
		reviewSuggestion.setText(entity.getApprovalOpinion());

	}

	private void setOnclick() {
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back closes the whole host activity rather than popping a fragment.
			getActivity().finish();
			break;
		default:
			break;
		}
	}
}
