/*
 * Lists the review receipts held by StaticList. onCreateView turns each ProgressEntity into a map
 * of three display strings and binds them by key to a SimpleAdapter. Tapping a row opens
 * MessageDetailtFragment in FragmentContainerActivity and passes only the row position as "index",
 * so the detail page must read the same list in the same order. The back button finishes the host
 * activity.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.ProgressEntity;
import com.evvitor.zzwsmobile.entity.StaticList;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表：审核回执（StaticList.progressList），点击查看详情
 */
public class MessageListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.messagelistfragment_layout, container, false);
		View topView = view.findViewById(R.id.infoDiffTopView);
		((TextView) topView.findViewById(R.id.title)).setText("消息");
		// The shared top bar has a subtitle that this page doesn't use, so GONE hides it.
		topView.findViewById(R.id.subTitle).setVisibility(View.GONE);
		topView.findViewById(R.id.back).setOnClickListener(this);

		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// A null list gives an empty list view rather than a crash.
		if (StaticList.getProgressList() != null) {
			for (ProgressEntity entity : StaticList.getProgressList()) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("userNo", "用户编号：" + entity.getUserNo());
				// Approval codes map to text: "0" is not reviewed, "1" is passed, and anything
				// else, null included, is shown as rejected.
				row.put("approvalIs", "0".equals(entity.getApprovalIs()) ? "未审核"
						: "1".equals(entity.getApprovalIs()) ? "审核通过" : "审核不通过");
				row.put("uploadTime", "上传时间：" + entity.getUploadTime());
				rows.add(row);
			}
		}
		ListView listView = (ListView) view.findViewById(R.id.messageList);
		// The keys in the from array must match the map keys above, and each key fills the view id
		// at the same index in the to array.
		listView.setAdapter(new SimpleAdapter(getActivity(), rows, R.layout.audit_item_layout,
				new String[] { "userNo", "approvalIs", "uploadTime" },
				new int[] { R.id.message_userNo, R.id.message_reviewresult, R.id.message_uploadtime }));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		getActivity().finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The position is passed instead of the entity; it matches the list index only because
		// rows were added in list order with none skipped.
		bundle.putInt("index", position);
		FragmentContainerActivity.startActivity(getActivity(), MessageDetailtFragment.class, bundle);
	}
}
