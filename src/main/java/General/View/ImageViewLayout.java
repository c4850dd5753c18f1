/*
 * Subclass of the project ImageView that adds nothing beyond its inflation constructor.
 */
package General.View;

import android.content.Context;
import android.util.AttributeSet;

public class ImageViewLayout extends ImageView {

	public ImageViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
