/*
 * Shows a picture scaled to the view's width and centered vertically, draws a crop frame over it
 * with corner and mid-edge handles, and dims everything outside the frame. onTouchEvent moves the
 * whole frame or one or two of its edges, then calls invalidate. onDraw redraws and maps the frame
 * back to the picture's pixels to refresh btm_crop. The frame bounds x0..x1 and y0..y1 are shared
 * by both methods in view coordinates. The picture's on-screen limits min_x..max_y are recomputed
 * by each draw and read by the next move.
 */
package net.albedex.wallpaper.theflash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Crop-frame editor. It draws btm fitted to the view width, lets the user drag a frame over it,
 * and writes the framed region to btm_crop on every draw. wall_w and wall_h must equal btm's pixel
 * size and be set before the first draw.
 */
public class Edit_img extends View{
    public static Bitmap btm;
    public static Bitmap btm_crop;
    public static float wall_w;
    public static float wall_h;

    float canvas_w;
    float canvas_h;

    /**
     * Set to 1 by a single-finger down and to 0 by up or cancel; moves change the frame only while
     * it is 1.
     */
    int move=0;
    float st_x;
    float st_y;
    float x0 = -1;
    float x1 = -1;
    float y0 = -1;
    float y1 = -1;
    float min_x;
    float max_x;
    float min_y;
    float max_y;
    /**
     * -1 means the left or top edge is grabbed, 1 the right or bottom edge, and 0 neither; both 0
     * drags the whole frame.
     */
    int move_x=0;
    int move_y=0;
    /**
     * Last touch point; 0 means no gesture has seeded it yet.
     */
    float prev_x=0;
    float prev_y=0;
    Matrix matrix = new Matrix();
    Paint paint = new Paint();


    public Edit_img(Context context) {
        super(context);
        paint.setColor(Color.BLACK);

        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();

        canvas_w=this.getWidth();
        canvas_h=this.getHeight();
        // For a 1440x1280 picture in a 1080x1920 view, scale is 0.75, newH is 960 and the offset
        // is (1920-960)/2 = 480, so the picture spans y 480 to 1440.
        float scale=canvas_w/wall_w;
        float newH=wall_h*canvas_w/wall_w;
        Log.d("my_logs", "Scale: "+scale +" Trsns: "+((canvas_h-newH)/2) + " CanH: "+canvas_h + " NewH: "+newH);


        // Scale comes first and the translate is applied after it, so the offset stays in screen
        // pixels and is not scaled.
        matrix.setScale(scale, scale);
        matrix.postTranslate(0, ((canvas_h-newH)/2));

        canvas.drawColor(Color.BLACK);
        // The last draw may have left the dimming color in paint; its alpha would fade the picture.
        paint.setColor(Color.BLACK);
        canvas.drawBitmap(btm, matrix, paint);
        paint.setColor(Color.RED);



        min_x=0;
        max_x=canvas_w;
        min_y=(canvas_h-newH)/2;
        max_y=(canvas_h-newH)/2+newH;

        // -1 in x0 marks a frame not yet placed; the first draw sets all four bounds to the
        // picture's on-screen edges.
        if (x0==-1) {
            x0=min_x;
            x1=max_x;
            y0=min_y;
            y1=max_y;
        }
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Each corner gets an L of two 90-by-9 white bars pointing inward, so the handles stay
        // inside the frame.
        canvas.drawRect(x0,y0,x0+90,y0+9,paint);
        canvas.drawRect(x0,y0,x0+9,y0+90,paint);

        canvas.drawRect(x1-90,y0,x1,y0+9,paint);
        canvas.drawRect(x1-9,y0,x1,y0+90,paint);

        canvas.drawRect(x0,y1-9,x0+90,y1,paint);
        canvas.drawRect(x0,y1-90,x0+9,y1,paint);

        canvas.drawRect(x1-90,y1-9,x1,y1,paint);
        canvas.drawRect(x1-9,y1-90,x1,y1,paint);

        // (y1-y0-90)/2 centers a 90-pixel bar on the side; with y0=480 and y1=1440 the bar starts
        // at 915.
        canvas.drawRect(x0,y0+(y1-y0-90)/2,x0+9,y0+(y1-y0-90)/2+90,paint);
        canvas.drawRect(x1-9,y0+(y1-y0-90)/2,x1,y0+(y1-y0-90)/2+90,paint);

        canvas.drawRect(x0+(x1-x0-90)/2,y0,x0+(x1-x0-90)/2+90,y0+9,paint);
        canvas.drawRect(x0+(x1-x0-90)/2,y1-9,x0+(x1-x0-90)/2+90,y1,paint);


        // Side strips cover the full view height, while the top and bottom strips span only
        // x0..x1, so no area is darkened twice; strips are drawn only once an edge has moved
        // inside the picture.
        if (x0>min_x) {
            paint.setColor(Color.argb(213,0, 0,0));canvas.drawRect(0,0,x0,canvas_h,paint);
        }
        if (x1<max_x) {
            paint.setColor(Color.argb(213,0, 0,0));canvas.drawRect(x1,0,canvas_w,canvas_h,paint);
        }
        if (y0>min_y) {
            paint.setColor(Color.argb(213,0, 0,0));canvas.drawRect(x0,0,x1,y0,paint);
        }
        if (y1<max_y) {
            paint.setColor(Color.argb(213,0, 0,0));canvas.drawRect(x0,y1,x1,canvas_h,paint);
        }

        // рамка в координатах исходного изображения
        float src_x0=x0/scale;
        float src_x1=x1/scale;
        // The vertical offset is removed before dividing; with scale 0.75 and offset 480, y0=630
        // maps to row 200.
        float src_y0=(y0-((canvas_h-newH)/2))/scale;
        float src_y1=(y1-((canvas_h-newH)/2))/scale;



        // Start indexes are floored and clamped at 0 so createBitmap gets a non-negative origin.
        int x0_int=(int) Math.floor(src_x0);int y0_int=(int) Math.floor(src_y0);
        if (x0_int<0) x0_int=0;if (y0_int<0) y0_int=0;
        // Size is the floored end minus the start, capped at the picture size; x0=150 and x1=600
        // at scale 0.75 give columns 200..800, so dx_int is 600.
        int dx_int=(int) Math.floor(src_x1)-x0_int;
        int dy_int=(int) Math.floor(src_y1)-y0_int;
        if (dx_int>wall_w) dx_int=(int)wall_w;
        if (dy_int>wall_h) dy_int=(int)wall_h;
        Log.d("my_logs", "WALLH: "+wall_h+" src_y0: "+y0_int+ " dy: "+dy_int);

        // btm_crop is rebuilt on every redraw, so it always matches the current frame.
        btm_crop=Bitmap.createBitmap(btm, x0_int,y0_int,dx_int,dy_int,null, true);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float curX;
        float curY;
        curX = event.getX();
        curY = event.getY();
        int pointerCount = event.getPointerCount();
        // Only single-finger events are handled; multi-finger events are still consumed by
        // returning true, but nothing is redrawn.
        if (pointerCount == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    st_x = curX;
                    st_y = curY;
                    move_x = 0;
                    move_y = 0;


                    // определим, за какие стороны рамки тянут

                    if (Math.abs(curX - x0) < 100)
                        move_x = -1;
                    // An edge is grabbed when the touch is within 100 pixels of it, and a touch
                    // near a corner grabs both of its edges. If the frame is under 200 pixels
                    // wide, both x tests can hold, and the right edge wins because it is tested
                    // later.
                    if (Math.abs(curY - y0) < 100)
                        move_y = -1;
                    if (Math.abs(curX - x1) < 100)
                        move_x = 1;
                    if (Math.abs(curY - y1) < 100)
                        move_y = 1;

                    // prev_x is 0 after an up or cancel, so a new gesture measures its deltas from
                    // the touch-down point.
                    if (prev_x==0) prev_x=curX;
                    if (prev_y==0) prev_y=curY;

                    move=1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    prev_x=0;
                    prev_y=0;
                    move=0;




                    break;
                case MotionEvent.ACTION_MOVE:
                    if (move==1){
                        // With nothing grabbed, the frame is shifted by the touch delta. If x0
                        // passes min_x, prev_x becomes curX, so x1 gets no delta. If x1 passes
                        // max_x, x1 is pinned and x0's shift is undone. Example: x0=100, x1=1000,
                        // max_x=1080, prev_x=500, curX=600 gives x0=200; x1=1100 is then pinned to
                        // 1080, and x0 returns to 100.
                        if (move_y ==0 && move_x==0){
                            x0=x0-prev_x+curX;
                            if (x0<min_x) {x0=min_x;prev_x=curX;}
                            x1=x1-prev_x+curX;
                            if (x1>max_x) {x1=max_x;x0=x0+prev_x-curX;}
                            y0=y0-prev_y+curY;
                            if (y0<min_y) {y0=min_y;prev_y=curY;}
                            y1=y1-prev_y+curY;
                            if (y1>max_y) {y1=max_y;y0=y0+prev_y-curY;}}

                        // A grabbed edge moves by the delta and is held within the picture. If
                        // that would leave the frame under 300 pixels, this step's delta is taken
                        // back instead.
                        if (move_x==-1){
                            x0=x0-prev_x+curX;
                            if (x0<min_x) x0=min_x;
                            if (x1-x0<300) x0=x0+prev_x-curX;
                        }
                        if (move_x==1){
                            x1=x1-prev_x+curX;
                            if (x1>max_x) x1=max_x;
                            if (x1-x0<300) x1=x1+prev_x-curX;
                        }
                        if (move_y==-1){
                            y0=y0-prev_y+curY;
                            if (y0<min_y) y0=min_y;
                            if (y1-y0<300) y0=y0+prev_y-curY;
                        }
                        if (move_y==1){
                            y1=y1-prev_y+curY;
                            if (y1>max_y) y1=max_y;
                            if (y1-y0<300) y1=y1+prev_y-curY;
                        }
                    }
                    // prev is updated on every move, even when move is 0, so each delta is
                    // measured from the previous event.
                    prev_x=curX;
                    prev_y=curY;
                    break;
            }
            // invalidate leads to onDraw, which also rebuilds btm_crop for the new frame.
            invalidate();
        }
        return true;
    }

}
