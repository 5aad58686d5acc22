/*
 * Builds the frame picker, checks that its grid holds all 21 frames with the last cell showing
 * frame_20, and that tapping that cell sets result code 2 with the frame's name and finishes.
 */
package com.garvilor.photochanger.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectBackgroundActivityTest {

    @Test
    public void showsTheFramesAndReturnsTheTappedOne() {
        SelectBackgroundActivity activity = Robolectric.buildActivity(SelectBackgroundActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.bgGridView);
        // 21 cells means positions 0 to 20, so 20 is the last one.
        assertEquals(21, grid.getAdapter().getCount());
        ImageView cell = (ImageView) grid.getAdapter().getView(20, null, grid);
        assertEquals(R.mipmap.frame_20, shadowOf(cell.getDrawable()).getCreatedFromResId());

        grid.performItemClick(cell, 20, 0);
        // Code 2 and the "MESSAGE" name form the reply that MyWorkActivity turns back into a
        // mipmap id.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("frame_20", shadowOf(activity).getResultIntent().getStringExtra("MESSAGE"));
        assertTrue(activity.isFinishing());
    }
}
