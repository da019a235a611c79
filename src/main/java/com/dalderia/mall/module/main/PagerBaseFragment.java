/*
 * Base for fragments hosted by MainActivity that react to ViewPager page changes. newInstance
 * creates a subclass by class name and stores its position in the arguments; onCreate reads it
 * back and enables the options menu. Each onPrepareOptionsMenu then calls onPageSelected with that
 * stored position, so subclasses can sync their menu and title there. The MainActivity reference
 * is held from onAttach to onDetach and backs getActionBar, getBaseActivity, getToolBar and both
 * setTitle helpers.
 */
package com.dalderia.mall.module.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;

import app.util3.LogUtils;

import com.dalderia.mall.AppFragment;
import com.dalderia.mall.ToolbarActivity;

/**
 * <h1>ViewPager 的 Fragment 基类</h1>
 * <p>
 * 功能： <br>
 * 1. ViewPager 切换监听<br>
 */
public abstract class PagerBaseFragment extends AppFragment implements ViewPager.OnPageChangeListener {

	public static final String ARG_POSITION = "position";
	public static final String LOG_TAG = LogUtils.makeLogTag("PagerBaseFragment");

	private MainActivity mainActivity;

	private int position;

	public static PagerBaseFragment newInstance(Context context, int pos,
			Class<? extends PagerBaseFragment> cls) {
		// Fragment.instantiate needs a public no-argument constructor on cls; keeping the position
		// in the arguments lets it survive re-creation.
		PagerBaseFragment f = (PagerBaseFragment) Fragment.instantiate(context, cls.getName());

		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, pos);
		f.setArguments(args);
		return f;
	}

	/**
	 * 获取 Activity 的 ActionBar
	 */
	@Nullable
	public ActionBar getActionBar() {
		return mainActivity != null ? mainActivity.getSupportActionBar() : null;
	}

	/**
	 * 返回所依附的 <code>mainActivity</code>
	 */
	@Override
	public ToolbarActivity getBaseActivity() {
		return mainActivity;
	}

	@Nullable
	public Toolbar getToolBar() {
		return getBaseActivity() != null ? getBaseActivity().getToolBar() : null;
	}

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		// The cast throws ClassCastException for any other host activity, so these fragments must
		// be attached to MainActivity.
		this.mainActivity = (MainActivity) context;

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		Bundle args = getArguments();
		// With no arguments, position stays 0.
		if (args != null)
			position = args.getInt(ARG_POSITION);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onDetach() {
		// After detach, getActionBar and getToolBar return null, and setTitle needs the fragment
		// to be attached.
		mainActivity = null;
		super.onDetach();
	}

	/**
	 * @deprecated use {@link #onPageSelected(int)}
	 */
	@Deprecated
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * @deprecated use {@link #onPageSelected(int)}
	 */
	@Deprecated
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// 同步 Fragment 的 OptionsMenu
		super.onPrepareOptionsMenu(menu);
		// Passes the position stored at creation, not the pager's current page.
		onPageSelected(position);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void setTitle(@StringRes int titleId) {
		mainActivity.setTitle(titleId);
		if (getToolBar() != null) {
			getToolBar().setTitle(titleId);
		}
	}

	public void setTitle(CharSequence title) {
		mainActivity.setTitle(title);

		if (getToolBar() != null) {
			getToolBar().setTitle(title);
		}
	}

}
