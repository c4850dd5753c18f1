/*
 * Computes dialog widths in pixels from the current screen orientation and reads an activity's
 * display width. The two orientation methods take an integer percentage from resources and apply
 * it to the wallpaper's desired minimum height in landscape, or to half its desired minimum width
 * in portrait. They pass the result to Pixels.dip2px as a dip value. Any orientation other than
 * landscape or portrait falls through to -1.
 */
package General.View.AlertDialog;

import General.System.Pixels;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import app.general.lib.R;

/**
 * 菜单的宽度
 */
public class ScreenWidth {
    
    /**
     * 按屏幕方向获得进度框的宽度
     * @param mContext
     * @return int
     */
    public static int getProcessWidth(Context mContext) {
        // -1 stays as the result when the orientation is neither landscape nor portrait, so
        // callers must handle a negative width.
        int mWidth = -1;
        if (mContext.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
            int number = mContext.getResources().getInteger(R.integer.AlertDialog_process_LANDSCAPE);
            // Integer arithmetic multiplies before dividing, so small percentages keep precision:
            // a height of 1920 with number 80 gives 1920*80/100 = 1536, which is then converted as
            // dip.
            mWidth = Pixels.dip2px(mContext, mContext.getWallpaperDesiredMinimumHeight()*number/100);
        } else if (mContext.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT) {
            int mValue = mContext.getResources().getInteger(R.integer.AlertDialog_process_PORTRAIT);
            // Halved first, then scaled: a width of 1440 with a value of 50 gives 720*50/100 = 360
            // before the dip conversion.
            mWidth = Pixels.dip2px(mContext, (mContext.getWallpaperDesiredMinimumWidth()/2)*mValue/100);
        }
        return mWidth;
    }
    
    /**
     * 按屏幕方向获得宽度
     * @param mContext
     * @return int
     */
    public static int getWidth(Context mContext) {
        // Reads the same resources with the same formula as getProcessWidth, so both methods
        // return equal widths.
        int mWidth = -1;
        if (mContext.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
            int number = mContext.getResources().getInteger(R.integer.AlertDialog_process_LANDSCAPE);
            mWidth = Pixels.dip2px(mContext, mContext.getWallpaperDesiredMinimumHeight()*number/100);
        } else if (mContext.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT) {
            int number = mContext.getResources().getInteger(R.integer.AlertDialog_process_PORTRAIT);
            mWidth = Pixels.dip2px(mContext, (mContext.getWallpaperDesiredMinimumWidth()/2)*number/100);
        }
        return mWidth;
    }
    
    /**
     * Fills a fresh DisplayMetrics from the activity's default display; widthPixels reflects the
     * current orientation, so the value changes after rotation.
     */
    public static int getScreenWidth(Activity mContext) {
        DisplayMetrics dm = new DisplayMetrics();  
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);  
        return dm.widthPixels; // 屏幕宽度
    }

}
