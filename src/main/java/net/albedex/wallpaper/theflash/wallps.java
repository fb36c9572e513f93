/*
 * Holds a pair of strings, mLeft and mRight, set once by the constructor.
 */
package net.albedex.wallpaper.theflash;

public class wallps {
    String mLeft;
    String mRight;

    wallps(String left, String right ){
        mLeft=left;
        mRight=right;
    }
}
