/*
 * Checks the pluslock row's four children: each one's id, width, height, weight and side margins,
 * the two ids inside the second child, and the click on the third child with and without an
 * activity passed in.
 */
package com.igaworks.adpopcorn.pluslock.d;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;
import com.torsatix.ark.appGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pluslock row view.
 */
@RunWith(RobolectricTestRunner.class)
public class RowViewTest {

	/**
	 * The format is "id:widthxheight" with weight and left and right margins added for
	 * LinearLayout params. Here -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so "0:-2x286 w0.0 l0
	 * r13" is a wrap-content child 286 high with a right margin of 13.
	 */
	private static String size(View v) {
		ViewGroup.LayoutParams p = v.getLayoutParams();
		String s = v.getId() + ":" + p.width + "x" + p.height;
		if (p instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) p;
			s += " w" + lp.weight + " l" + lp.leftMargin + " r" + lp.rightMargin;
		}
		return s;
	}

	// Four children sized by the ratios with ids 0-4; the image's click starts the app through
	// the activity, and does nothing without one.
	@Test
	public void rowSizesIdsAndImageClick() {
		PlusLockActivity activity = Robolectric.buildActivity(PlusLockActivity.class).setup().get();
		d row = new d(activity, 0, 0.5, 2.0, activity);
		assertEquals(4, row.getChildCount());
		ViewGroup text = (ViewGroup) row.getChildAt(1);
		// The second child's two inner ids are listed bare, without sizes.
		assertEquals("0:-2x286 w0.0 l0 r13, -1:0x286 w1.0 l0 r0, 1, 2, 3:40x40 w0.0 l0 r0, 4:39x160 w0.0 l3 r0",
				size(row.getChildAt(0)) + ", " + size(text) + ", " + text.getChildAt(0).getId() + ", "
						+ text.getChildAt(1).getId() + ", " + size(row.getChildAt(2)) + ", " + size(row.getChildAt(3)));

		row.getChildAt(2).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(appGame.class.getName(), started.getComponent().getClassName());

		// With null as the last argument, the same click starts nothing.
		new d(activity, 0, 1, 1, null).getChildAt(2).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
