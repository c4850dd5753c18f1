/*
 * Shows the shop_words layout and sets its title text to the fixed "留言" heading.
 */
package com.calrenix.ppwhere.arround;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.calrenix.ppwhere.R;

public class ShopWords extends Activity {
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.shop_words);
	TextView tv=(TextView)findViewById(R.id.title_arround);
	tv.setText("留言");
}
}
