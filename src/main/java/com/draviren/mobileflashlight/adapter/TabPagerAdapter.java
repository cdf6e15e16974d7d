/*
 * Keeps an action-bar tab strip and a ViewPager in step, building each page's fragment from the
 * class and arguments recorded when its tab was added. Selecting a tab moves the pager to the same
 * index. Swiping to a page selects the matching tab and pauses the fragment being left. Both paths
 * broadcast a torch-off request. The constructor registers itself as the pager's adapter and page
 * listener, so constructing it is enough to wire them together.
 */
package com.draviren.mobileflashlight.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import com.actionbarsherlock.app.ActionBar;
import com.draviren.mobileflashlight.ui.activities.MobileFlashLightActivity;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener, ActionBar.TabListener {

	private Context context;
	private ActionBar actionBar;
	private ViewPager viewPager;
	private ArrayList<TabInfo> tabs;
	/**
	 * Holds the last fragment built for each position, so onPageSelected can find the page being
	 * left; a position that was never built has no entry.
	 */
	private SparseArray<Fragment> fragments;
	/**
	 * Starts at 0, the pager's first page, and is updated only in onPageSelected.
	 */
	private int currentPosition;

	public TabPagerAdapter(FragmentActivity activity, ActionBar actionBar, ViewPager viewPager) {
		super(activity.getSupportFragmentManager());
		this.context = activity;
		this.actionBar = actionBar;
		this.viewPager = viewPager;
		this.tabs = new ArrayList<TabInfo>();
		this.fragments = new SparseArray<Fragment>();
		this.viewPager.setAdapter(this);
		this.viewPager.setOnPageChangeListener(this);
	}

	private void turnFlashlightOff() {
		MobileFlashLightActivity.sendTorchBroadcast(context, false);
	}

	/**
	 * Tabs and TabInfo entries are appended together, so a tab's action-bar position equals its
	 * pager index, which onTabSelected relies on; notifyDataSetChanged lets the pager see the
	 * larger getCount.
	 */
	public void addTab(String tag, Class fragment, Bundle arguments) {
		TabInfo tabInfo = new TabInfo(fragment, arguments);
		tabs.add(tabInfo);

		ActionBar.Tab tab = actionBar.newTab();
		tab.setText(tag);
		tab.setTabListener(this);
		actionBar.addTab(tab);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		TabInfo tab = tabs.get(position);
		// Builds the fragment by class name with the tab's arguments; setRetainInstance then keeps
		// that instance across activity recreation.
		Fragment fragment = Fragment.instantiate(context, tab.fragmentClass.getName(), tab.args);
		fragments.put(position, fragment);
		fragment.setRetainInstance(true);
		return fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The fragment is null if the page being left was never built, so no pause happens then.
		Fragment oldFragment = fragments.get(currentPosition);
		if (oldFragment != null) {
			oldFragment.onPause();
		}
		currentPosition = position;
		actionBar.setSelectedNavigationItem(position);
		turnFlashlightOff();
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		viewPager.setCurrentItem(tab.getPosition());
		turnFlashlightOff();
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	protected class TabInfo {
		private Class fragmentClass;
		private Bundle args;

		TabInfo(Class fragment, Bundle args) {
			this.fragmentClass = fragment;
			this.args = args;
		}
	}
}
