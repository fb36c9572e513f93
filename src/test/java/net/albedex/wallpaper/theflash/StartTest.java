/*
 * Checks the first screen after launch: the list fragment in Frame, Frame2 hidden, no action bar
 * and cur_frag at "main".
 */
package net.albedex.wallpaper.theflash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void startShowsTheListInFrameAndHidesFrame2() {
        // MainActivity keeps its frames in static fields, which must be the views of the activity
        // that is now running.
        assertSame(activity.findViewById(R.id.Frame), MainActivity.Frame);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("img") instanceof Wallp_show);
        assertEquals(View.VISIBLE, MainActivity.Frame.getVisibility());
        assertEquals(View.INVISIBLE, MainActivity.Frame2.getVisibility());
        // Frame2 is INVISIBLE rather than GONE, so it is still laid out with a size.
        assertTrue(MainActivity.Frame2.getWidth() > 0 && MainActivity.Frame2.getHeight() > 0);
        assertEquals("main", MainActivity.cur_frag);
    }
}
