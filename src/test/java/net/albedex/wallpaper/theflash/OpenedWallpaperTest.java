/*
 * Drives the opened-wallpaper screen through the taps a user makes: going back to the list,
 * liking, sharing, cropping and setting the system wallpaper. Each test opens the first name's
 * picture through AppTest.open, which waits until OpenWallp has reported the load. The crop tests
 * then press but_edit and draw Edit_img once, so that its frame exists before any drag. All crop
 * results are read from the static Edit_img.btm_crop and the frame edges x0 and x1.
 */
package net.albedex.wallpaper.theflash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenedWallpaperTest extends AppTest {

    @Test
    public void backButtonAndSystemBackShowTheListAndBackOnTheListEnds() throws InterruptedException {
        open().but_back.performClick();
        // The back button must restore the state the app started in: Frame shown, Frame2 hidden
        // and cur_frag back to "main".
        assertList();
        open();
        activity.onBackPressed();
        assertList();
        // With the list already showing, back no longer returns to another screen but finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static void assertList() {
        assertEquals(View.VISIBLE, MainActivity.Frame.getVisibility());
        assertEquals(View.INVISIBLE, MainActivity.Frame2.getVisibility());
        assertEquals("main", MainActivity.cur_frag);
    }

    @Test
    public void heartLikesAndUnlikesAndALikedWallpaperOpensLiked() throws InterruptedException {
        open().like.performClick();
        // The first name is "1", so a like adds exactly one row for it to the fav table.
        assertEquals(1, favRows("1"));
        assertEquals(activity.getString(R.string.add_to_fav), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        OpenWallp again = open();
        // The like outlasts closing the screen, so on reopening the heart starts red; the second
        // tap deletes the row and turns it back to the plain heart.
        assertEquals(R.drawable.heartred, shadowOf(again.like.getDrawable()).getCreatedFromResId());
        again.like.performClick();
        assertEquals(0, favRows("1"));
        assertEquals(activity.getString(R.string.del_to_fav), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.like, shadowOf(again.like.getDrawable()).getCreatedFromResId());
    }

    private int favRows(String name) {
        // Counts the rows whose picts column equals name, through a new SQL helper built on the
        // activity.
        return new SQL(activity).getReadableDatabase()
                .query("fav", null, "picts = ?", new String[]{name}, null, null, null).getCount();
    }

    @Test
    public void shareAsksForThePermissionThenSendsThePicture() throws InterruptedException {
        OpenWallp open = open();
        open.share_it.performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity).getNextStartedActivity(); // the permission request itself
        // Without the permission the tap only asks for it, and no chooser is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, the same tap shares instead of asking again.
        open.share_it.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The stream points at the media store's first image, id 1, and the text is the host's
        // page for name_app "flash" followed by share_txt.
        assertEquals("content://media/external/images/media/1", send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals("http://wallhost.example/gowall.php?name=flash " + activity.getString(R.string.share_txt),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Taps but_edit and draws the crop view once, as the screen would; the picture is 720x540. */
    private OpenWallp edit() throws InterruptedException {
        OpenWallp open = open();
        open.but_edit.performClick();
        waitFor(() -> open.edim.getWidth() > 0);
        draw(open.edim);
        return open;
    }

    private static void draw(Edit_img edim) {
        // Drawing onto an offscreen canvas of the view's size runs the view's drawing, so the
        // tests read btm_crop as a draw on screen would leave it.
        edim.draw(new Canvas(Bitmap.createBitmap(edim.getWidth(), edim.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A finger down at xs[0], moved through the other xs and lifted, at the view's middle height; then a draw. */
    private static void drag(Edit_img edim, float... xs) {
        float y = edim.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Each drag is one gesture: one ACTION_DOWN, the moves in order and an ACTION_UP at the
        // last x, all with the same time.
        edim.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            edim.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        edim.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
        // The draw after the lift lets the tests read btm_crop as it stands once the gesture ends.
        draw(edim);
    }

    // At 720 px wide the 720x540 picture is drawn at its own size.
    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    public void cropFramesTheWholePictureAndAnEdgeDraggedInCutsIt() throws InterruptedException {
        OpenWallp open = edit();
        assertEquals(View.VISIBLE, open.edit_cons.getVisibility());
        assertSame(open.edit_cons, open.edim.getParent());
        assertEquals(View.VISIBLE, open.make_wall.getVisibility());
        assertEquals(View.INVISIBLE, open.first_const.getVisibility());
        // With no drag yet, the frame covers the whole 720x540 picture.
        assertEquals(720, Edit_img.btm_crop.getWidth());
        assertEquals(540, Edit_img.btm_crop.getHeight());

        drag(open.edim, 10, 110);
        // Grabbing the left edge at x 10 and moving it to 110 cuts 100 px: 720 − 100 = 620 wide,
        // height unchanged.
        assertEquals(620, Edit_img.btm_crop.getWidth());
        assertEquals(540, Edit_img.btm_crop.getHeight());
        // Drawn again over the strip now dimmed, the picture itself is still drawn opaque.
        int[] alpha = new int[1];
        // This canvas draws nothing; it only records the paint alpha of the last
        // drawBitmap(Bitmap, Matrix, Paint) call.
        open.edim.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                alpha[0] = Color.alpha(paint.getColor());
            }
        });
        assertEquals(255, alpha[0]);
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    public void cropFrameStaysAtLeast300WideAndInsideThePicture() throws InterruptedException {
        Edit_img edim = edit().edim;
        drag(edim, 10, 510);
        // Moving the left edge to 510 would leave 720 − 500 = 220 px, under 300, so the frame
        // keeps its full 720 width.
        assertEquals(720, Edit_img.btm_crop.getWidth());

        // The right edge in by 200, then the whole frame right by 200 to the edge and 100 past it.
        drag(edim, 710, 510);
        drag(edim, 260, 460, 560);
        // After the right edge goes to 520, shifting by 200 puts x0 at 200 and x1 at 720; the
        // extra 100 leaves both there, so the frame keeps 720 − 200 = 520.
        assertEquals(200, (int) edim.x0);
        assertEquals(720, (int) edim.x1);
        assertEquals(520, Edit_img.btm_crop.getWidth());
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    public void makeWallSetsTheFramedPictureAsTheSystemWallpaper() throws InterruptedException {
        OpenWallp open = edit();
        drag(open.edim, 10, 110);
        open.make_wall.performClick();
        // last_const shows at once, while the result text arrives later, so the test waits for
        // wallp_ok.
        assertEquals(View.VISIBLE, open.last_const.getVisibility());
        waitFor(() -> activity.getString(R.string.wallp_ok).equals(open.last_text.getText().toString()));
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(620, wallpaper.getWidth());
        // The wallpaper set is the cropped 620-wide frame, pixel for pixel the same as btm_crop,
        // and not the full picture.
        assertTrue(wallpaper.sameAs(Edit_img.btm_crop));
    }
}
