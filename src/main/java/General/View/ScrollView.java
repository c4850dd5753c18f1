/*
 * A ScrollView that turns off over-scroll in every constructor through divView. divView calls
 * setOverScrollMode with OVER_SCROLL_NEVER through reflection. Any failure is printed, and the
 * view keeps its default mode.
 */
package General.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Method;

public class ScrollView extends android.widget.ScrollView {

	public ScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		divView();
	}

	public ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		divView();
	}

	public ScrollView(Context context) {
		super(context);
		divView();
	}

	@SuppressLint("NewApi")
	public void divView() {
		// setOverScrollMode exists only from API level 9 onward.
		if (Build.VERSION.SDK_INT >= 9) {
			try {
				Method method = View.class.getMethod("setOverScrollMode", int.class);
				method.setAccessible(true);
				method.invoke(this, View.OVER_SCROLL_NEVER);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
