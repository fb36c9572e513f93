/*
 * Checks how Wallp_show lays the list's seven names into rows in portrait and in landscape, and
 * that a real slot's preview arrives from the image host while the slot past the last name stays
 * hidden.
 */
package net.albedex.wallpaper.theflash;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ListTest extends AppTest {

    @Test
    public void portraitShowsTwoARowWithTheLastSlotBlank() throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.list);
        MyAdapter adapter = (MyAdapter) list.getAdapter();
        // Seven names taken in pairs: i = 0, 2, 4, 6 gives four rows, and row 1 holds names[2] and
        // names[3].
        assertEquals(4, adapter.getItemCount());
        assertEquals("3", adapter.wallp_list_a.get(1).mLeft);
        assertEquals("4", adapter.wallp_list_a.get(1).mRight);
        waitFor(() -> list.findViewHolderForAdapterPosition(3) != null);
        MyAdapter.MyViewHolder last = (MyAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(3);
        // Row 3 pairs "7" with slot(names, 7), which is "" because 7 is past the end, so its right
        // preview is hidden.
        assertEquals(View.INVISIBLE, last.mRight.getVisibility());
        // The preview of "7" arrives from the host, fitted to its slot.
        waitFor(() -> loaded(last.mLeft));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsFourARowWithTheLastSlotBlank() throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.list);
        MyAdapter_Land adapter = (MyAdapter_Land) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        wallps_land row = adapter.wallp_list_a.get(1);
        // Rows start at i = 0 and 4, so row 1 holds names 4 to 6 plus an empty fourth slot, which
        // leaves the trailing space.
        assertEquals("5 6 7 ", row.mLeft + " " + row.mRight + " " + row.mLeft2 + " " + row.mRight2);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        MyAdapter_Land.MyViewHolder last = (MyAdapter_Land.MyViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(View.INVISIBLE, last.mRight2.getVisibility());
        waitFor(() -> loaded(last.mLeft2));
    }

    private static boolean loaded(ImageView preview) {
        // Loaded means shown, holding a bitmap, and scaled so that the bitmap is exactly as wide
        // as the ImageView.
        return preview.getVisibility() == View.VISIBLE && preview.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth() == preview.getWidth();
    }
}
