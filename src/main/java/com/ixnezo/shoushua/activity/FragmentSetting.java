/*
 * Builds a screen of service entries plus an auto-advancing image banner, and sets it up only once
 * the signed-in account passes a check. Setup sends a network request whose reply reaches
 * onReceivedData, which fills moreInfo, sets success and shows count badges. Until that reply
 * arrives, three entries that need moreInfo only show a wait toast. The banner is a ViewPager with
 * a huge item count that maps every position onto three shared image views, while the dots in tips
 * mark the current one. ImageHandler drives the rotation with delayed advance messages, and the
 * page and scroll callbacks keep its counter and timer in step with manual swipes.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.data.MoreInfo;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.readystatesoftware.viewbadger.BadgeView;
import com.dalvolor.shoushua.R;

import java.lang.ref.WeakReference;

public class FragmentSetting extends BaseFragment implements View.OnClickListener,
		HttpEngine.DataListener, ViewPager.OnPageChangeListener {

	/**
	 * Account read from the shared engine before init runs; init and onClick read its level and
	 * number.
	 */
	private UserData userData;
	private TextView fuwu_join_tv;
	private ImageView myCustomer, myProfite, recomm;
	private LinearLayout fuwu_zhengce, fuwu_daihuan, fuwu_daima, fuwu_xingye,fuwu_xinerfu,
			fuwu_gengduodaikuan, fuwu_gengduoxinyongka, fuwu_huankuan,
			fuwu_join, fuwu_xinshou, fuwu_zhengxin, fuwu_zaixianshangcheng;
	private LoadingDialog dialog;
	/**
	 * Reply to the request sent in init; it is set in the same step as success, and onClick reads
	 * it only behind a success check.
	 */
	private MoreInfo moreInfo;
	/**
	 * Stays false until a non-null reply arrives; it gates the three entries that pass moreInfo's
	 * role on to the next screen.
	 */
	private boolean success = false;
	/**
	 * Badges over the customer and profit images, shown only when the reply carries a nonzero
	 * count.
	 */
	BadgeView badge3, badge4;
	private ViewPager viewPager;
	/**
	 * One dot per banner image, added to the viewGroup layout; setImageBackground highlights the
	 * dot whose index equals the page position modulo the image count.
	 */
	private ImageView[] tips;
	/**
	 * The three banner views, reused for every adapter position.
	 */
	private ImageView[] mImageViews;
	private int[] imgIdArray;
	/**
	 * Holds the fragment only through a weak reference, so delayed messages waiting in the queue
	 * do not keep it reachable; handleMessage drops messages once the fragment is gone.
	 */
	private ImageHandler handler = new ImageHandler(
			new WeakReference<FragmentSetting>(this));

	/**
	 * Only inflates the layout; lookups and wiring wait for onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater
				.inflate(R.layout.fragment_coffers_layout, container, false);
	}

	@Override
	public View initView() {

		return null;
	}

	/**
	 * Views are looked up through the host activity, so setup waits until the activity exists
	 * rather than running in onCreateView. If the account check fails, the activity is finished
	 * and nothing is wired (the framework's part still runs).
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		dialog = new LoadingDialog(getActivity());

		userData = HandBrushHttpEngine.getInstance().getUserData();
		if (!HandBrushUtil.checkAccountSign(getActivity(), userData)) {
			this.getActivity().finish();
			super.onActivityCreated(savedInstanceState);
		} else {
			init();
			super.onActivityCreated(savedInstanceState);
		}
	}

	private void init() {
		// Sends the request with this fragment as its listener; the reply handler uses badge3 and
		// badge4, which are created further down in this method.
		HandBrushHttpEngine.getInstance().fuwu(this, userData.getSaruNum());
		myCustomer = (ImageView) this.getActivity().findViewById(
				R.id.fuwu_myCustomer);
		myProfite = (ImageView) this.getActivity().findViewById(
				R.id.fuwu_myProfite);
		recomm = (ImageView) this.getActivity().findViewById(R.id.fuwu_recomm);
		fuwu_join_tv = (TextView) this.getActivity().findViewById(
				R.id.fuwu_join_tv);

		ViewGroup group = (ViewGroup) this.getActivity().findViewById(
				R.id.viewGroup);
		fuwu_zhengce = (LinearLayout) this.getActivity().findViewById(
				R.id.fuwu_zhengce);
		viewPager = (ViewPager) this.getActivity().findViewById(R.id.viewPager);

		fuwu_daihuan = (LinearLayout) this.getActivity().findViewById(
				R.id.fuwu_xinyongkadaihuan);
		fuwu_daima = (LinearLayout) this.getActivity().findViewById(
				R.id.fuwu_daima);
		fuwu_gengduodaikuan = (LinearLayout) this.getActivity().findViewById(
				R.id.fuwu_gengduodaikuan);
		fuwu_gengduoxinyongka = (LinearLayout) this.getActivity()
				.findViewById(R.id.fuwu_gengduoxinyongka);
		fuwu_huankuan = (LinearLayout) this.getActivity().findViewById(
				R.id.fuwu_xinyongkahuankuan);
		fuwu_join = (LinearLayout) this.getActivity().findViewById(
				R.id.fuwu_join);
		fuwu_xinerfu = (LinearLayout) this.getActivity().findViewById(
				R.id.fuwu_xinerfu);
		fuwu_xingye = (LinearLayout) this.getActivity().findViewById(
				R.id.fuwu_xingye);
		fuwu_xinshou = (LinearLayout) this.getActivity().findViewById(
				R.id.fuwu_xinshouzhiyin);
		fuwu_zaixianshangcheng = (LinearLayout) this.getActivity()
				.findViewById(R.id.fuwu_zaixianshangcheng);
		fuwu_zhengxin = (LinearLayout) this.getActivity().findViewById(
				R.id.fuwu_zhengxinchaxun);
		// Badges wrap the customer and profit images and stay hidden until onReceivedData shows
		// them.
		badge3 = new BadgeView(getActivity(), myCustomer);
		badge4 = new BadgeView(getActivity(), myProfite);

		fuwu_zhengce.setOnClickListener(this);
		fuwu_xingye.setOnClickListener(this);
		fuwu_xinerfu.setOnClickListener(this);
		fuwu_daima.setOnClickListener(this);
		fuwu_gengduoxinyongka.setOnClickListener(this);
		fuwu_gengduodaikuan.setOnClickListener(this);
		fuwu_zhengxin.setOnClickListener(this);
		fuwu_xinshou.setOnClickListener(this);
		fuwu_huankuan.setOnClickListener(this);
		fuwu_daihuan.setOnClickListener(this);
		fuwu_zaixianshangcheng.setOnClickListener(this);
		fuwu_join.setOnClickListener(this);
		myCustomer.setOnClickListener(this);
		myProfite.setOnClickListener(this);
		recomm.setOnClickListener(this);

		// Customer level "2" selects the first label; onClick uses the same test to choose
		// JoinDailiActivity over WoyaoShengjiActivity, so the two must change together.
		if (userData.getCustomerLevel().equals("2")) {
			fuwu_join_tv.setText("加入普通代理");
		} else {
			fuwu_join_tv.setText("加入合伙人");
		}
		// Three entries, all the same drawable; the array's length sets both the dot count and the
		// number of pager views.
		imgIdArray = new int[] { R.drawable.banner22, R.drawable.banner22,
				R.drawable.banner22 };
		tips = new ImageView[imgIdArray.length];

		// The first dot starts selected because the pager starts at 300, and 300 % 3 is 0.
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(10, 10);
			imageView.setLayoutParams(layoutParams);
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.main_banner_circle_point_selected);
			} else {
				tips[i].setBackgroundResource(R.drawable.main_banner_circle_point_normal);
			}

			LinearLayout.LayoutParams scaleParams2 = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			// Margins of 5 px on the left, right and bottom space the dots apart, and right
			// gravity aligns each dot within the group.
			scaleParams2.leftMargin = 5;
			scaleParams2.rightMargin = 5;
			scaleParams2.bottomMargin = 5;
			scaleParams2.gravity = Gravity.RIGHT;

			group.addView(imageView, scaleParams2);
		}

		mImageViews = new ImageView[imgIdArray.length];
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			mImageViews[i] = imageView;
			imageView.setBackgroundResource(imgIdArray[i]);
		}
		// The listener is registered before setCurrentItem, so the jump below also reaches
		// onPageSelected.
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(this);
		// Starting at 3 * 100 = 300 leaves room to swipe backwards, and 300 % 3 = 0 shows the
		// first image; onPageSelected then reports 300 to the handler, which takes it as
		// currentItem.
		viewPager.setCurrentItem(mImageViews.length * 100);
		// First automatic advance after MSG_DELAY, which is 5000 ms.
		handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE,
				ImageHandler.MSG_DELAY);
	}

	/**
	 * Banner adapter: a count of Integer.MAX_VALUE makes the pager practically endless, and each
	 * position reuses view position % 3.
	 */
	public class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

		}

		/**
		 * Position 301 maps to mImageViews[301 % 3], that is mImageViews[2]; addView throws when
		 * that view already has a parent, the catch absorbs it, and the same view is returned
		 * either way so isViewFromObject matches it.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			try {
				((ViewPager) container).addView(mImageViews[position
						% mImageViews.length], 0);
			} catch (Exception e) {
			}
			return mImageViews[position % mImageViews.length];
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Updates the dots and passes the absolute position to the handler, which restarts the timer
	 * and resets its counter so the next advance continues from the page now shown.
	 */
	@Override
	public void onPageSelected(int position) {
		setImageBackground(position % mImageViews.length);
		handler.sendMessage(Message.obtain(handler,
				ImageHandler.MSG_PAGE_CHANGED, position, 0));
	}

	/**
	 * State 0 is idle, so the next advance is scheduled; state 1 is dragging, and MSG_KEEP_SILENT
	 * cancels any pending advance while the finger is down, because every handled message first
	 * removes MSG_UPDATE_IMAGE; settling changes nothing.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case 0:
			handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE,
					ImageHandler.MSG_DELAY);
			break;
		case 1:
			handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
			break;
		default:
			break;
		}
	}

	/**
	 * Banner timer: each handled message first clears queued advances, then acts on its own type,
	 * so timers restart rather than stack.
	 */
	public static class ImageHandler extends Handler {
		protected static final int MSG_UPDATE_IMAGE = 1;
		protected static final int MSG_KEEP_SILENT = 2;
		protected static final int MSG_BREAK_SILENT = 3;
		protected static final int MSG_PAGE_CHANGED = 4;
		protected static final long MSG_DELAY = 5000;
		/**
		 * Absolute pager position last set or reported; adding one moves to the next page, for
		 * example 300 becomes 301 and shows image 1.
		 */
		private int currentItem = 0;
		private WeakReference<FragmentSetting> weakReference;

		protected ImageHandler(WeakReference<FragmentSetting> wk) {
			weakReference = wk;
		}

		@Override
		public void handleMessage(Message msg) {
			Log.d("liumin", "receive message " + msg.what);
			FragmentSetting fragment = weakReference.get();
			if (fragment == null) {
				return;
			}
			if (fragment.handler.hasMessages(MSG_UPDATE_IMAGE)) {
				fragment.handler.removeMessages(MSG_UPDATE_IMAGE);
			}
			switch (msg.what) {
			// Advances one page and schedules the next advance, giving a 5 s cycle.
			case MSG_UPDATE_IMAGE:
				currentItem++;
				fragment.viewPager.setCurrentItem(currentItem);
				fragment.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE,
						MSG_DELAY);
				break;
			case MSG_KEEP_SILENT:
				break;
			case MSG_BREAK_SILENT:
				fragment.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE,
						MSG_DELAY);
				break;
			// Resyncs after any page change, whether swiped or automatic, and restarts the 5 s
			// wait from now.
			case MSG_PAGE_CHANGED:
				fragment.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE,
						MSG_DELAY);
				currentItem = msg.arg1;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * selectItems must lie in 0 to tips.length - 1; callers pass the position modulo the image
	 * count.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.main_banner_circle_point_selected);
			} else {
				tips[i].setBackgroundResource(R.drawable.main_banner_circle_point_normal);
			}
		}
	}

	/**
	 * Three entries need moreInfo's role and show a wait toast until success is set; the rest open
	 * their screens at once, some with a type extra for LiCaiWebActivity.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fuwu_zhengce:
			if (success) {
				Intent prIntent = new Intent(getActivity(),
						PromotionActivity.class);
				prIntent.putExtra("role", moreInfo.getRole());

				startActivity(prIntent);
			} else {
				UtilDialog.showNormalToast("请稍候");
			}
			break;
		case R.id.fuwu_recomm:
			Intent recoIntent = new Intent(getActivity(),
					MakeMoneyActivity.class);
			startActivity(recoIntent);
			break;
		case R.id.fuwu_myCustomer:
			if (success) {
				Intent mycusIntent = new Intent();
				// The customer screen gets the account number, the device's phone number and the
				// role.
				mycusIntent.putExtra("saru", userData.getSaruNum());
				mycusIntent.putExtra("phone",
						HandBrushUtil.getPhoneNum(getActivity()));
				mycusIntent.putExtra("type", moreInfo.getRole());
				mycusIntent.setClass(getActivity(), MyCustomerActivity.class);
				startActivity(mycusIntent);
			} else {
				UtilDialog.showNormalToast("请稍候");
			}

			break;
		case R.id.fuwu_myProfite:
			if (success) {
				Intent mymyIntent = new Intent();
				mymyIntent.putExtra("type", moreInfo.getRole());
				mymyIntent.putExtra("phone",
						HandBrushUtil.getPhoneNum(getActivity()));
				mymyIntent.setClass(getActivity(), MyProfiteActivity.class);
				startActivity(mymyIntent);
			} else {
				UtilDialog.showNormalToast("请稍候");
			}

			break;
		case R.id.fuwu_xingye:
			Intent intentProfile = new Intent(getActivity(),
					FuwuLicaiActivity.class);
			startActivity(intentProfile);
			break;
		case R.id.fuwu_xinerfu:
			Intent erfu = new Intent(getActivity(),
					LiCaiWebActivity.class).putExtra("type", "duobao");
			startActivity(erfu);
			break;
		case R.id.fuwu_daima:
			Intent daima = new Intent(getActivity(), LiCaiWebActivity.class);
			daima.putExtra("type", "daima");
			startActivity(daima);
			break;
		case R.id.fuwu_gengduoxinyongka:
			Intent bankaIntent = new Intent(getActivity(),
					BankaWebviewActivity.class);

			startActivity(bankaIntent);
			break;
		case R.id.fuwu_gengduodaikuan:
			Intent daikuanIntent = new Intent(getActivity(),
					FuwuLoanActivity.class);

			startActivity(daikuanIntent);
			break;
		case R.id.fuwu_xinyongkahuankuan:
			Intent huankuanIntent = new Intent(getActivity(),
					HuankuanWebviewActivity.class);
			startActivity(huankuanIntent);
			break;
		case R.id.fuwu_xinyongkadaihuan:
			Intent dhkIntent = new Intent(getActivity(),
					OffshoreTransactionsActivity.class);
			startActivity(dhkIntent);
			break;
		case R.id.fuwu_zaixianshangcheng:
			Intent zhcxIntent = new Intent(getActivity(),
					LiCaiWebActivity.class).putExtra("type", "shebei");
			startActivity(zhcxIntent);
			break;
		case R.id.fuwu_zhengxinchaxun:
			Intent xinyongduanxin = new Intent(getActivity(),
					CreditTipsActivity.class);
			startActivity(xinyongduanxin);
			break;
		case R.id.fuwu_xinshouzhiyin:
			Intent xinshou = new Intent(getActivity(), LiCaiWebActivity.class);
			xinshou.putExtra("type", "xinshou");
			startActivity(xinshou);
			break;
		case R.id.fuwu_join:
			Intent intent = new Intent();
			if (userData.getCustomerLevel().equals("2")) {
				intent.setClass(getActivity(), JoinDailiActivity.class);
			} else {
				intent.setClass(getActivity(), WoyaoShengjiActivity.class);
			}

			startActivity(intent);
			break;
		}

	}

	/**
	 * A network error shows the disconnect dialog whatever the request; otherwise only apiId 70 is
	 * handled.
	 */
	@Override
	public void onReceivedData(int apiId, Object object, int errorId) {
		// errorId 1: no network connection
		if (errorId == HttpEngine.ERROR_NETWORK) {
			UtilDialog.showNetDisconnectDialog();
		} else {
			switch (apiId) {
			case 70:
				if (null != object) {
					success = true;
					moreInfo = (MoreInfo) object;
					// Profit is truncated to int for both the test and the text: 3.7 shows 3, and
					// 0.6 counts as zero, so its badge stays hidden.
					double profite = moreInfo.getProfiteToday();
					int customer = moreInfo.getMyCustomerToday();

					if (customer != 0) {
						badge3.setText(String.valueOf(customer));
						badge3.setTextSize(12.0f);// 大小
						badge3.show();
					}

					if ((int) profite != 0) {
						badge4.setText(String.valueOf((int) profite));
						badge4.setTextSize(12.0f);// 大小
						badge4.show();
					}

				} else {
					// A null reply leaves success false, so the gated entries keep showing the
					// wait toast.
					UtilDialog
							.showNormalToast(com.gokuai.library.R.string.tip_connect_server_failed);
				}
				break;
			}
		}
	}

	@Override
	public void onRequestStart(int apiId) {

	}

	@Override
	public void onRequestEnd(int apiId) {

	}
}
