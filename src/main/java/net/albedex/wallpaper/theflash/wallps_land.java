/*
 * Holds two pairs of strings, mLeft/mRight and mLeft2/mRight2, set once by the constructor; the
 * four-value counterpart of wallps.
 */
package net.albedex.wallpaper.theflash;

public class wallps_land {
    String mLeft;
    String mRight;
    String mLeft2;
    String mRight2;

    wallps_land(String left, String right , String l2, String r2){
        mLeft=left;
        mRight=right;
        mLeft2=l2;
        mRight2=r2;
    }
}
