/*
 * Project ImageView type that passes only the inflation constructor through to the platform class.
 */
package General.View;

import android.content.Context;
import android.util.AttributeSet;

public class ImageView extends android.widget.ImageView {

	public ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
