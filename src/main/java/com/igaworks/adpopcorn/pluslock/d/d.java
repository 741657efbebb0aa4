/*
 * Builds one horizontal row of views sized from fixed design numbers scaled by widthRatio and
 * heightRatio. The children are, in order: an empty TextView slot, a weighted vertical column
 * holding a title and a subtitle, the app's own launcher icon, and an image loaded from a bundled
 * path. Each child gets a small integer id from 0 to 4, so code holding this row can find a child
 * with findViewById. Tapping the icon calls activity.startApplication(true) if an activity was
 * given. Text and click handling for the other children are left to other code.
 */
package com.igaworks.adpopcorn.pluslock.d;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;
import com.igaworks.adpopcorn.pluslock.core.b;
import com.igaworks.adpopcorn.pluslock.f.f;

public class d extends LinearLayout {
	private PlusLockActivity activity;
	private Context context;
	private double widthRatio, heightRatio;
	/**
	 * Scaled sizes are truncated by the int casts. For example, heightRatio 1.5 gives a row height
	 * of 143 * 1.5 = 214.5, stored as 214.
	 */
	public d(Context context, int index, double widthRatio, double heightRatio, PlusLockActivity activity) {
		super(context);
		this.context = context;
		this.widthRatio = widthRatio;
		this.heightRatio = heightRatio;
		this.activity = activity;
		 
		setOrientation(HORIZONTAL);
		// The ratios must be assigned before a() runs, because every size in a() reads them.
		a();
	}
	
	private void a(){
		TextView spinnerPlsace = new TextView(context);
		LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,(int)(143*heightRatio));
		spinnerParams.rightMargin = (int) (26 * widthRatio);
		spinnerPlsace.setLayoutParams(spinnerParams);
		spinnerPlsace.setGravity(Gravity.CENTER_VERTICAL);
		spinnerPlsace.setId(0);
		addView(spinnerPlsace);
		
		LinearLayout textLayout = new LinearLayout(context);
		// A width of 0 with weight 1 gives this column all the horizontal space left after the
		// fixed-size children are measured.
		textLayout.setLayoutParams(new LinearLayout.LayoutParams(0,(int)(143*heightRatio),1));
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView titleLabel = new TextView(context);
		titleLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		titleLabel.setId(1);
		titleLabel.setGravity(Gravity.CENTER_VERTICAL);
		textLayout.addView(titleLabel);
		
		TextView subTitleLabel = new TextView(context);
		subTitleLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		subTitleLabel.setId(2);
		subTitleLabel.setGravity(Gravity.TOP);
		textLayout.addView(subTitleLabel);
		
		addView(textLayout);
		
		// Both the icon's width and height come from widthRatio, so it stays square. A widthRatio
		// of 0.5 gives 80 * 0.5 = 40 px per side.
		f appImage = new f(context, (int)(12*widthRatio), ColorStateList.valueOf(Color.parseColor("#ffffff")), 4.0F);
		appImage.setLayoutParams(new LinearLayout.LayoutParams((int)(80*widthRatio), (int)(80*widthRatio)));
		appImage.setScaleType(ImageView.ScaleType.FIT_XY);
		appImage.setId(3);
		appImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The activity may be null. In that case a tap on the icon does nothing.
				if(activity != null){
					activity.startApplication(true);
				}
			}
		});
		
		try {
			Bitmap drawableToBitmap = com.igaworks.adpopcorn.pluslock.e.d.a(context.getPackageManager().getApplicationIcon(context.getPackageName()),(int)(80*widthRatio), (int)(80*widthRatio));
			if(drawableToBitmap != null){
				appImage.setImageBitmap(drawableToBitmap);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		addView(appImage);
		
		ImageView moreOption = new ImageView(context);
		// Unlike the icon, this view takes its width from widthRatio and its height from
		// heightRatio, so it is square only when the two ratios match.
		LinearLayout.LayoutParams moreOptionParams = new LinearLayout.LayoutParams((int)(78*widthRatio),(int)(80*heightRatio));
		moreOptionParams.leftMargin = (int) (6 * widthRatio);
		moreOption.setLayoutParams(moreOptionParams);
		moreOption.setId(4);
		Bitmap bitmap = b.a(context, "com/igaworks/adpopcorn/pluslock/res/option_menu_btn.png", (int)(78*widthRatio),(int)(80*heightRatio), false);
		// A null bitmap leaves the view empty, but it still takes its 78 by 80 scaled slot.
		if(bitmap != null){
			moreOption.setImageBitmap(bitmap);
		}
		
		addView(moreOption);
	}
	
}
