/*
 * Shows a recharge history screen with a titled top bar and a list. onCreateView finds the views,
 * sets the texts and adapter, then wires the back button to close the hosting activity. The list
 * adapter always reports four rows and inflates the same item layout for each row without binding
 * any data to it.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;

import java.util.List;

public class RechargHistoryFragment extends BaseFragment {
	
	private TextView title;
	private TextView subTitle;
	private ImageView back;
	private ListView listview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.pocketoffice_rechargehistoryfragment_layout, container, false);

		// initUi must run first, because initData and setClick dereference the view fields it
		// assigns and would otherwise hit nulls.
		initUi(view);

		initData();
		
		setClick();
		return view;

	}
	
	
	private void setClick(){
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishes the whole hosting activity, not just this fragment.
				getActivity().finish();
				
			}
		});
	}

	private void initData() {
		title.setText("充值历史");
		subTitle.setText("清空历史");
		
		listview.setAdapter(new ListAdapter(getActivity()));

	}

	private void initUi(View view) {

		View topView = view.findViewById(R.id.rechargeTopbar);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);
		back = (ImageView) topView.findViewById(R.id.back);
		
		listview = (ListView) view.findViewById(R.id.rechargeHistoryListview);

	}
	
	private class ListAdapter extends BaseAdapter{
		LayoutInflater inflate;
		List<String> list;
		ListAdapter(Context context){		
			inflate = LayoutInflater.from(context);
				
		}

		@Override
		public int getCount() {
			// The row count is fixed at four and does not depend on any data.
			return 4;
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
		public View getView(int position, View convertview, ViewGroup parent) {
			// A recycled row is returned unchanged; since nothing is bound per position, new and
			// reused rows look identical.
			if(convertview==null){
				convertview = inflate.inflate(R.layout.pocketoffice_rechargehistory_listitem, null);
			}
			return convertview;
		}
		
	}

}
