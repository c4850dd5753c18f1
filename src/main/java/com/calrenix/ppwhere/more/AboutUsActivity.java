/*
 * Screen that shows "about" text fetched from the server and rendered as HTML. The request is sent
 * in each onResume, so the content reloads every time the screen returns to the foreground, while
 * the title bar is set once in onCreate.
 */
package com.calrenix.ppwhere.more;

import General.View.Html.TextView;

import android.os.Bundle;
import android.widget.ImageButton;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.AboutUs;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.TitleBarUtil;
import com.calrenix.uibase.BaseActivity;

public class AboutUsActivity extends BaseActivity {

    private ImageButton set_return;
	private TextView tv_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
	 new TitleBarUtil(getString(R.string.about_me), this);
	 tv_content = (TextView)findViewById(R.id.tv_content);
    }

	@Override
	public void onResume() {
		super.onResume();

		PPWhereServer.aboutUs(new CommonDialogResponsHandle<ServerBaseResult<AboutUs>>(this) {

			@Override
			public void onRequestSuccess(ServerBaseResult<AboutUs> result) {
				AboutUs aboutUs = result.getData();
				// setHtml belongs to the imported General.View.Html.TextView, not to the platform
				// TextView, which is why that class is imported here.
				tv_content.setHtml(aboutUs.getContent());
			}
		});
	}
}
