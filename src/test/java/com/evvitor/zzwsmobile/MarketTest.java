/*
 * Robolectric tests of the online market screens: the goods list with type and sort spinners, a
 * goods detail with a horizontal image strip, points, cart, order confirmation, addresses and the
 * order pages. The tests only click views and read what the screens show. count() reads a
 * ListView's count and pick() selects a spinner entry and returns its shown text. drag() moves a
 * finger across the image strip, and image() reads which drawable resource a row's image came
 * from.
 */
package com.evvitor.zzwsmobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvitor.zzwsmobile.onlinemarket.OnlineMarketFragment;
import com.evvitor.zzwsmobile.onlinemarket.ShoppingCartFragment;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.HorizontalListView;

import org.junit.Test;

public class MarketTest extends AppTestBase {

	private static int count(Activity activity, int id) {
		return ((ListView) activity.findViewById(id)).getCount();
	}

	private static String pick(Activity activity, int id, int position) {
		Spinner spinner = (Spinner) activity.findViewById(id);
		// idle lets the spinner lay out its newly selected view before its text is read.
		spinner.setSelection(position);
		idle();
		return ((TextView) spinner.getSelectedView()).getText().toString();
	}

	/** Drags the strip of images by dx, as a finger would. */
	private static void drag(HorizontalListView strip, int dx) {
		// Only DOWN and MOVE are sent, from x=400 to 400+dx, so the strip scrolls without a fling
		// or release.
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 50, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 400 + dx, 50, 0));
		idle();
	}

	private static int image(View row) {
		// The Robolectric drawable shadow keeps the resource id the drawable was created from, so
		// images compare by resource id.
		return shadowOf(((ImageView) row.findViewById(R.id.goodsdetail_image)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void marketPicksTypeAndSortOpensGoodsWithImagesAndPoints() {
		FragmentContainerActivity market = open(OnlineMarketFragment.class, null);
		assertEquals("移动商城", text(market, R.id.title));
		assertEquals(11, count(market, R.id.onlinemarket_listview));
		assertEquals("分类3", pick(market, R.id.onlinemarket_spinner_type, 2));
		assertEquals("排序2", pick(market, R.id.onlinemarket_spinner_sort, 1));

		ListView list = (ListView) market.findViewById(R.id.onlinemarket_listview);
		// Clicking row 1 shows its position "1" as a toast before the detail opens.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("1", lastToast());
		Activity detail = next(market);
		assertEquals("XX饮水机", text(detail, R.id.title));
		HorizontalListView strip = (HorizontalListView) detail.findViewById(R.id.goodsdetail_ListView);
		assertEquals(R.drawable.goodsdetail_image04, image(strip.getChildAt(0)));
		// A drag of -100000 pixels is far wider than the strip's content, so it stops at the end.
		// The last child's right edge then equals scrollX plus the strip width.
		drag(strip, -100000);
		View last = strip.getChildAt(strip.getChildCount() - 1);
		assertEquals(strip.getScrollX() + strip.getWidth(), last.getRight());
		assertEquals(R.drawable.goodsdetail_image01, image(last));

		click(market, R.id.subTitle);
		Activity points = next(market);
		assertEquals("我的积分", text(points, R.id.title));
		assertEquals(10, count(points, R.id.online_mypoint_listview));
	}

	@Test
	public void cartChecksOutToOrderConfirmationAndItsAddresses() {
		FragmentContainerActivity market = open(OnlineMarketFragment.class, null);
		click(market, R.id.shopping_cart);
		Activity cart = next(market);
		assertEquals("购物车", text(cart, R.id.title));
		assertEquals(10, count(cart, R.id.shoppingcart_listview));

		// The cart's count view leads to order confirmation.
		click(cart, R.id.shopingcart_count);
		Activity confirm = next(cart);
		assertEquals("确认订单", text(confirm, R.id.title));
		click(confirm, R.id.confirmorder_address_RL);
		Activity address = next(confirm);
		assertEquals("收货地址", text(address, R.id.title));
		assertEquals(3, count(address, R.id.goodsaddress_listview));
	}

	@Test
	public void ordersPagesShowOrdersOfTheirState() {
		FragmentContainerActivity cart = open(ShoppingCartFragment.class, null);
		click(cart, R.id.subTitle);
		Activity orders = next(cart);
		assertEquals("我的订单", text(orders, R.id.title));
		ViewPager pager = (ViewPager) orders.findViewById(R.id.ordermian_viewPager);
		// For each of the 4 pages, the states of its first two rows are joined into one string.
		String[] firstTwo = { "待付款待收货", "已完成已完成", "待收货待收货", "待付款待付款" };
		for (int page = 0; page < 4; page++) {
			pager.setCurrentItem(page, false);
			idle();
			// The page's ListView is reached as the first child of the root view of the fragment
			// the adapter holds for that page.
			ListView list = (ListView) ((ViewGroup) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView()).getChildAt(0);
			assertEquals(10, list.getCount());
			String states = "";
			for (int row = 0; row < 2; row++) {
				states += ((TextView) list.getChildAt(row).findViewById(R.id.ordermain_orderState)).getText();
			}
			assertEquals(firstTwo[page], states);
			// Pay and cancel buttons show only on pages 0 and 3, whose first rows are both in the
			// 待付款 state. On the other pages they are GONE.
			int pay = page == 0 || page == 3 ? View.VISIBLE : View.GONE;
			assertEquals(pay, list.getChildAt(0).findViewById(R.id.ordermain_toPay).getVisibility());
			assertEquals(pay, list.getChildAt(0).findViewById(R.id.ordermain_cancleOrder).getVisibility());
			// Every order's first row lists 2 goods.
			assertEquals(2, ((ListView) list.getChildAt(0).findViewById(R.id.ordermain_goodsListView)).getCount());
		}
	}
}
