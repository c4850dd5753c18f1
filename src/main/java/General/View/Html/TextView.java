/*
 * Adds HTML display to the platform TextView: setHtml parses the markup with Html.fromHtml and
 * shows the styled result.
 */
package General.View.Html;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

/**
 * TextView that can also show HTML text.
 */
public class TextView extends android.widget.TextView {

	public TextView(Context context) {
		super(context);
	}

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHtml(String html) {
		setText(Html.fromHtml(html));
	}
}
