/*
 * Builds the market home screen: a list of ten placeholder product rows under a header with
 * category and sort spinners, plus a title bar and a shopping-cart button. onCreateView inflates
 * the main layout and the header separately. initUi finds the spinners inside the header, and
 * initData attaches the header and adapter to the list. Tapping a list entry shows its position in
 * a toast and opens GoodsDetailFragment. The subtitle opens MyPointFragment and the cart icon
 * opens ShoppingCartFragment, both through FragmentContainerActivity.
 */
package com.evvitor.zzwsmobile.onlinemarket;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

public class OnlineMarketFragment extends BaseFragment implements View.OnClickListener {

	private ImageView back;
	private TextView title, subTitle;
	private ListView listView;
	private MyListAdapter adapter;
	private ImageView shoppingCart;// 购物车
	/**
	 * Header inflated apart from the main layout and added to the list in initData; the spinners
	 * live in it, so they are found through this view.
	 */
	private View headView;
	private Spinner type; // 选择商品的类型
	private Spinner sort; // 选择商品的排序

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.online_market_layout, container, false);
		// Inflated without a parent so that it can be added to the ListView as a header view
		// later.
		headView = inflater.inflate(R.layout.online_market_listheadview, null,
				false);

		this.initUi(view, headView);
		this.initData();
		this.setClick();
		return view;
	}

	private void setClick() {
		back.setOnClickListener(this);
		subTitle.setOnClickListener(this);
		shoppingCart.setOnClickListener(this);
	}

	private void initData() {
		title.setText("移动商城");
		subTitle.setText("我的积分");

		adapter = new MyListAdapter(getActivity());
		// The header is added before setAdapter, since older Android versions throw if a header is
		// added after the adapter is set. The position that onItemClick receives counts the
		// header, so the first product row arrives as 1.
		listView.addHeaderView(headView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The toast shows that raw, header-shifted position; the detail screen is opened
				// with null as the last argument, so the clicked position isn't passed on.
				Toast.makeText(getActivity(), position + "", Toast.LENGTH_SHORT)
						.show();
				FragmentContainerActivity.startActivity(
						OnlineMarketFragment.this, GoodsDetailFragment.class,
						null);

			}
		});
		// Spinner choices are fixed labels, and no selection listener is attached, so picking one
		// doesn't change the list.
		List<String> types = new ArrayList<String>();
		types.add("分类1");
		types.add("分类2");
		types.add("分类3");
		types.add("分类4");

		type.setAdapter(new ArrayAdapter(getActivity(),
				R.layout.online_marketfragment_spinneritem, types));

		List<String> sorts = new ArrayList<String>();
		sorts.add("排序1");
		sorts.add("排序2");
		sorts.add("排序3");
		sorts.add("排序4");

		sort.setAdapter(new ArrayAdapter(getActivity(),
				R.layout.online_marketfragment_spinneritem, sorts));
	}

	private void initUi(View view, View headView) {
		View topView = view.findViewById(R.id.generalTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);

		listView = (ListView) view.findViewById(R.id.onlinemarket_listview);

		// These spinners are found in headView, not in the main layout, because they belong to the
		// list header.
		type = (Spinner) headView.findViewById(R.id.onlinemarket_spinner_type);
		sort = (Spinner) headView.findViewById(R.id.onlinemarket_spinner_sort);

		shoppingCart = (ImageView) view.findViewById(R.id.shopping_cart);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subTitle:
			// 弹出我的积分界面
			FragmentContainerActivity.startActivity(OnlineMarketFragment.this,
					MyPointFragment.class, null);
			break;
		case R.id.shopping_cart:
			// 弹出购物车界面
			FragmentContainerActivity.startActivity(OnlineMarketFragment.this,
					ShoppingCartFragment.class, null);
			break;
		case R.id.back:
			this.getActivity().finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Fixed ten rows; getItem returns null and getItemId returns 0 for every position.
	 */
	private class MyListAdapter extends BaseAdapter {

		private LayoutInflater inflate;

		MyListAdapter(Context context) {
			this.inflate = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return 10;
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
			ViewHolder vh = null;
			// A row is inflated and its rating bar and price view cached in the tag only when no
			// recycled view is offered.
			if (null == convertView) {
				convertView = inflate.inflate(R.layout.online_market_listitem,
						null);
				vh = new ViewHolder();
				vh.ratingBar = (MyRatingBar) convertView
						.findViewById(R.id.online_listitem_ratingBar);
				vh.highPrice = (TextView) convertView
						.findViewById(R.id.online_listitem_highprice);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Adapter positions exclude the header, so positions 1 and 2 are the second and third
			// product rows; only they get an explicit rating, 2.5 and 3.
			if (position == 1) {
				vh.ratingBar.setRating(2.5f);
			}
			if (position == 2) {
				vh.ratingBar.setRating(3f);
			}

			// Set on every bind, so recycled rows also show the strike-through.
			vh.highPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 给原来的价钱 加上
																			// 删除线

			return convertView;
		}

	}

	/**
	 * Caches a row's rating bar and original-price view, found once per inflated row.
	 */
	private class ViewHolder {
		MyRatingBar ratingBar;
		TextView highPrice;
	}
}
