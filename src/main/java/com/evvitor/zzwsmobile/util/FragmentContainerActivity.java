/*
 * Hosts a single Fragment chosen at launch. The static start helpers put the fragment's class
 * name, a back-stack flag and the caller's arguments into an Intent for this activity. onCreate
 * then instantiates that class, passes it the intent extras as arguments and places it in the
 * window's content container. Back presses go first to a registered ActivityBackPressListener, and
 * the static replace and pop helpers work on any FragmentActivity's support FragmentManager.
 */
package com.evvitor.zzwsmobile.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

public class FragmentContainerActivity extends FragmentActivity {

	private static final String EXTRA_FRAGMENT_CLASSNAME = "EXTRA_FRAGMENT_CLASSNAME";
	private static final String EXTRA_ADD_TO_BACK_STACK = "EXTRA_ADD_TO_BACK_STACK";

	/**
	 * Holds the most recently created instance; it is set at the end of onCreate and never cleared
	 * in this class.
	 */
	public static FragmentContainerActivity activity;//操作界面
	
	private ActivityBackPressListener mActivityBackPressListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The class-name extra is required, and Fragment.instantiate needs a class with a public
		// no-argument constructor.
		Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT_CLASSNAME));
		// All extras become the fragment's arguments, including the class-name and back-stack keys
		// themselves. An empty Bundle is used when there are none, so the fragment always receives
		// non-null arguments.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			fragment.setArguments(bundle);
		} else {
			fragment.setArguments(new Bundle());
		}
		setContentView(fragment, getIntent().getBooleanExtra(EXTRA_ADD_TO_BACK_STACK, false));
		activity = this;
	}
	

	private void setContentView(Fragment fragment, boolean addToBackStack) {
		// To make sure there is one and only one view covers the whole screen.
		FrameLayout container = new FrameLayout(this);
		setContentView(container);
		// With the flag set, this first fragment sits on the back stack. The first back press pops
		// it and leaves the empty container, and only the next press finishes the activity.
		if (addToBackStack) {
			replaceWithBackStack(this, fragment, null);
		} else {
			replace(this, fragment, null);
		}
	}

	/**
	 * 设置返回键监听
	 */
	public void setActivityBackPressListener(ActivityBackPressListener l) {
		this.mActivityBackPressListener = l;
	}

	@Override
	public void onBackPressed() {
		boolean fragmentHandled = false;
		if (this.mActivityBackPressListener != null) {
			fragmentHandled = this.mActivityBackPressListener.onBackPressed();
		}
		if (fragmentHandled) {
			System.out.println("FragmentContainerActivity handled onBackPressed() on fragment.");
		} else {
			super.onBackPressed();
		}
	}

	public interface ActivityBackPressListener {

		/**
		 * 
		 * @return true if the Fragment handled back pressed. activity should not handle the event.
		 * @return false if the Fragment did not handle back pressed. activity should handle the back pressed event.
		 */
		public boolean onBackPressed();
	}

	/**
	 * Unlike the other launchers, this one goes through startActivitySkip, which adds
	 * FLAG_ACTIVITY_NEW_TASK so that any Context, not only an Activity, can start the container.
	 */
	public static void startActivity(
			Context fragmentActivity, 
			Fragment fromFragment,
			Class<? extends Fragment> toFragmentClass, 
			Bundle fragmentArguments)
	{
		startActivitySkip(fragmentActivity, fromFragment, toFragmentClass, fragmentArguments, false);
	}
	
	public static void startActivity(Fragment fromFragment, Class<? extends Fragment> toFragmentClass, Bundle fragmentArguments) {
		startActivity(null, fromFragment, false, toFragmentClass, fragmentArguments, 0, false);
	}
	
	
	/**
	 * Only the extras of the given Intent are forwarded; its action, data and flags are dropped.
	 */
	public static void startsActivity(FragmentActivity fragmentActivity,Class<? extends Fragment> toFragmentClass, Intent fragmentArguments) {
		startActivity(fragmentActivity, toFragmentClass, fragmentArguments != null ? fragmentArguments.getExtras() : null);
	}

	public static void startActivity(Fragment fromFragment, Class<? extends Fragment> toFragmentClass, Bundle fragmentArguments, boolean addToBackStack) {
		startActivity(null, fromFragment, false, toFragmentClass, fragmentArguments, 0, addToBackStack);
	}

	public static void startActivity(FragmentActivity fromActivity, Class<? extends Fragment> toFragmentClass, Bundle fragmentArguments) {
		startActivity(fromActivity, null, false, toFragmentClass, fragmentArguments, 0, false);
	}

	public static void startActivity(FragmentActivity fromActivity, Class<? extends Fragment> toFragmentClass, Bundle fragmentArguments, boolean addToBackStack) {
		startActivity(fromActivity, null, false, toFragmentClass, fragmentArguments, 0, addToBackStack);
	}

	public static void startActivityForResult(Fragment fromFragment, Class<? extends Fragment> toFragmentClass, Bundle fragmentArguments, int requestCode) {
		startActivity(null, fromFragment, true, toFragmentClass, fragmentArguments, requestCode, false);
	}

	public static void startActivityForResult(Fragment fromFragment, Class<? extends Fragment> toFragmentClass, Bundle fragmentArguments, int requestCode, boolean addToBackStack) {
		startActivity(null, fromFragment, true, toFragmentClass, fragmentArguments, requestCode, addToBackStack);
	}

	public static void startActivityForResult(FragmentActivity fromActivity, Class<? extends Fragment> toFragmentClass, Bundle fragmentArguments, int requestCode) {
		startActivity(fromActivity, null, true, toFragmentClass, fragmentArguments, requestCode, false);
	}

	public static void startActivityForResult(FragmentActivity fromActivity, Class<? extends Fragment> toFragmentClass, Bundle fragmentArguments, int requestCode, boolean addToBackStack) {
		startActivity(fromActivity, null, true, toFragmentClass, fragmentArguments, requestCode, addToBackStack);
	}

	public static void startActivityForResult(FragmentActivity fromActivity, Class<? extends Fragment> toFragmentClass, Intent fragmentArguments, int requestCode) {
		startActivityForResult(fromActivity, toFragmentClass, fragmentArguments != null ? fragmentArguments.getExtras() : null, requestCode);
	}
	
	/**
	 * Starts through the fragment when one is given, otherwise through the context, which must
	 * then be non-null. This path never requests a result.
	 */
	private static void startActivitySkip(Context context,
			Fragment fromFragment,
			Class<? extends Fragment> toFragmentClass,
			Bundle fragmentArguments,
			boolean addToBackStack
	) {
		Intent intent ;
		intent = new Intent(context, FragmentContainerActivity.class);
		intent.putExtra(EXTRA_FRAGMENT_CLASSNAME, toFragmentClass.getName());
		intent.putExtra(EXTRA_ADD_TO_BACK_STACK, addToBackStack);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (fragmentArguments != null) {
			intent.putExtras(fragmentArguments);
		}
		if (fromFragment == null) {
				context.startActivity(intent);
		} else {
				fromFragment.startActivity(intent);
		}
	}
	/**
	 * Shared by the remaining launchers. fromActivity is used when it is non-null; otherwise
	 * fromFragment is used, and its host activity builds the intent. requestCode matters only when
	 * forResult is true, and with a fragment source the result returns to that fragment's
	 * onActivityResult.
	 */
	private static void startActivity(
			FragmentActivity fromActivity, 
			Fragment fromFragment, 
			boolean forResult,
			Class<? extends Fragment> toFragmentClass, 
			Bundle fragmentArguments, 
			int requestCode, 
			boolean addToBackStack) {
		
		Context ctx;
		if (fromActivity != null) {
			 ctx = fromActivity;
		 } else {
			 ctx = fromFragment.getActivity();
		}
		Intent intent;
		intent = new Intent(ctx, FragmentContainerActivity.class);
		intent.putExtra(EXTRA_FRAGMENT_CLASSNAME, toFragmentClass.getName());
		intent.putExtra(EXTRA_ADD_TO_BACK_STACK, addToBackStack);
		// Caller arguments are merged after the two control extras, so an argument with the same
		// key overrides them.
		if (fragmentArguments != null) {
			intent.putExtras(fragmentArguments);
		}
		
		if (fromActivity != null) {
			if (forResult) {
				fromActivity.startActivityForResult(intent, requestCode);
			} else {
				fromActivity.startActivity(intent);
			}
		} else {
			if (forResult) {
				fromFragment.startActivityForResult(intent, requestCode);
			} else {
				fromFragment.startActivity(intent);
			}
		}
	}


	public static int getFragmentContainerId() {
		return android.R.id.content;
	}

	public static void replace(FragmentActivity act, Fragment fragment, String tag) {
		FragmentManager fm = act.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(getFragmentContainerId(), fragment, tag);
		// executePendingTransactions applies the commit immediately, so the transaction is done
		// before the method returns instead of on a later main-thread pass.
		ft.commit();
		fm.executePendingTransactions();
	}

	public static void replaceWithBackStack(FragmentActivity act, Fragment fragment, String tag) {
		FragmentManager fm = act.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(getFragmentContainerId(), fragment, tag);
		// Recording the transaction on the back stack lets popFragment or the back key undo it.
		ft.addToBackStack(null);
		ft.commit();
		fm.executePendingTransactions();
	}

	public static void popFragment(FragmentActivity act) {
		FragmentManager fm = act.getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		}
	}

	public static void popToRootFragment(FragmentActivity act) {
		FragmentManager fm = act.getSupportFragmentManager();
		int count = fm.getBackStackEntryCount();
		// Pops entry 1 and everything above it, keeping only the first recorded transaction. With
		// 4 entries, entries 1 to 3 are removed and entry 0 stays; with 0 or 1 entries nothing
		// changes.
		if (count > 1) {
			FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(1);
			fm.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
}
