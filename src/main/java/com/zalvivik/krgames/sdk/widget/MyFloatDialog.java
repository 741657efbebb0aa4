/*
 * Supplies the views for a floating menu to BaseFloatDailog: a logo view, plus left and right
 * menus that each have a logo and achievements and leaderboards buttons. Clicks on either side's
 * buttons go to the IPlayGamesListener as ACHIVEMENT or LEADERBOARD. The base class passes in the
 * touch listener and calls the open, close, shrink, resize and destroy hooks defined here. Layouts
 * and IDs are found by name through ResourceUtils at runtime, so a renamed resource is not caught
 * at compile time.
 */
package com.zalvivik.krgames.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zalvivik.krgames.sdk.utils.ResourceUtils;

/**
 * 左右菜单Dialog
 * 
 */
public class MyFloatDialog extends BaseFloatDailog implements View.OnClickListener {
	/**
	 * Called in onClick without a null check, so the constructor must receive a listener.
	 */
	private IPlayGamesListener pgListener;

	public MyFloatDialog(Context context, IPlayGamesListener listener) {
		super(context);
		pgListener = listener;
	}

	@Override
	protected View getLeftView(LayoutInflater inflater, View.OnTouchListener touchListener) {

		View view = inflater.inflate(ResourceUtils.getLayoutId(getContext(), "layout_menu_left"), null);

		ImageView leftLogo = (ImageView) view.findViewById(ResourceUtils.getId(getContext(), "gpgame_left_logo"));
		// The base class's touch listener goes on the logo only, so dragging starts from the logo
		// while the buttons receive clicks.
		leftLogo.setOnTouchListener(touchListener);

		ImageView leftAchievementsBtn = (ImageView) view
				.findViewById(ResourceUtils.getId(getContext(), "gpgame_left_achievements"));
		ImageView leftLeaderBoardsBtn = (ImageView) view
				.findViewById(ResourceUtils.getId(getContext(), "gpgame_left_leaderboards"));

		// Both buttons share this dialog as their click listener; onClick tells them apart by view
		// ID.
		leftAchievementsBtn.setOnClickListener(this);
		leftLeaderBoardsBtn.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// IDs are resolved by name on every click, and matching IDs from both menus map to the
		// same event, so left and right buttons behave the same. Views with other IDs are ignored.
		if (v.getId() == ResourceUtils.getId(getContext(), "gpgame_left_achievements")
				|| v.getId() == ResourceUtils.getId(getContext(), "gpgame_right_achievements")) {
			// 点击成就
			if (getContext() != null) {
				pgListener.onClick(IPlayGamesListener.ACHIVEMENT);
			}
		} else if (v.getId() == ResourceUtils.getId(getContext(), "gpgame_right_leaderboards")
				|| v.getId() == ResourceUtils.getId(getContext(), "gpgame_left_leaderboards")) {
			// 点击排行榜

			if (getContext() != null) {
				pgListener.onClick(IPlayGamesListener.LEADERBOARD);
			}
		}
	}

	@Override
	protected View getRightView(LayoutInflater inflater, View.OnTouchListener touchListener) {

		// Built the same way as the left menu, with right-side resource names.
		View view = inflater.inflate(ResourceUtils.getLayoutId(getContext(), "layout_menu_right"), null);

		ImageView rightLogo = (ImageView) view.findViewById(ResourceUtils.getId(getContext(), "gpgame_right_logo"));
		rightLogo.setOnTouchListener(touchListener);

		ImageView rightAchievementsBtn = (ImageView) view
				.findViewById(ResourceUtils.getId(getContext(), "gpgame_right_achievements"));
		ImageView rightLeaderBoardsBtn = (ImageView) view
				.findViewById(ResourceUtils.getId(getContext(), "gpgame_right_leaderboards"));

		rightAchievementsBtn.setOnClickListener(this);
		rightLeaderBoardsBtn.setOnClickListener(this);
		return view;
	}

	@Override
	protected View getLogoView(LayoutInflater inflater) {

		// The logo view is inflated without a parent and gets no listeners here.
		return inflater.inflate(ResourceUtils.getLayoutId(getContext(), "layout_menu_logo"), null);
	}
	// 左右菜单出现时回调
	@Override
	public void leftViewOpened(View leftView) {
	}

	/**
	 * This hook, like the left-open, close and shrink hooks, is left empty, so those events do
	 * nothing extra in this subclass.
	 */
	@Override
	public void rightViewOpened(View rightView) {
	}

	@Override
	public void leftOrRightViewClosed(View smallView) {
	}

	@Override
	protected void resetLogoViewSize(int hintLocation, View logoView) {
		// Ignores hintLocation: it stops any animation and returns translation and scale to their
		// defaults, wherever the logo sits.
		logoView.clearAnimation();
		logoView.setTranslationX(0);
		logoView.setScaleX(1.0f);
		logoView.setScaleY(1.0f);
	}

	@Override
	protected void dragingLogoViewOffset(View logoView, boolean isDraging, boolean isResetPosition, float offset) {
		// While dragging with a positive offset, the background is removed and the translation is
		// left unchanged. In every other case the translation is reset to 0; scale is set to 1 in
		// both branches.
		if(isDraging && offset > 0){
			logoView.setBackgroundDrawable(null);			
			logoView.setScaleX(1.0f);
			logoView.setScaleY(1.0f);
		}else{
			logoView.setTranslationX(0);
			logoView.setScaleX(1.0f);
			logoView.setScaleY(1.0f);
		}
	}

	@Override
	public void shrinkLeftLogoView(View smallView) {
		
	}

	@Override
	public void shrinkRightLogoView(View smallView) {
		
	}

	@Override
	protected void onDestoryed() {
		// Dismisses only an application-level dialog whose context is an Activity that is neither
		// finishing nor destroyed. Activity.isDestroyed requires API level 17.
		if (isApplictionDialog() && getContext() instanceof Activity) {
			Activity act = (Activity) getContext();
			if (!act.isFinishing() && !act.isDestroyed()) {
				dismiss();
			}
		}
	}
}
