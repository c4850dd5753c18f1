package General.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager base of the project's own pagers (GalleryViewPager).
 */
public class DivViewPager extends ViewPager {

	public DivViewPager(Context context) {
		super(context);
	}

	public DivViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
