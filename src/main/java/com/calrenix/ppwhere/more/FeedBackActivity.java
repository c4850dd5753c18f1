/*
 * Screen for sending free-text feedback. Submitting requires a logged-in user and a trimmed length
 * from 5 to 500 characters, and then the text is posted to the server. A successful result shows a
 * toast and closes the screen, and the back button simply finishes it.
 */
package com.calrenix.ppwhere.more;

import General.System.MyToast;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.BaseActivity;

public class FeedBackActivity extends BaseActivity {
    private TextView submit;
    private ImageButton set_return;
    private EditText et_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        et_content=(EditText)findViewById(R.id.et_content);
        set_return= (ImageButton) findViewById(R.id.set_return);
        submit=(TextView) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Without a logged-in user, only a toast is shown and nothing is sent.
				if (MyApp.curUser != null) {
					getData();
				} else {
					MyToast.show(FeedBackActivity.this, getString(R.string.you_no_login));
				}

            }
        });
        set_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackActivity.this.finish();
            }
        });
    }

	private void getData() {

		// The length check uses the trimmed text, so "  abc  " counts as 3 and is rejected. The
		// text that is sent still keeps its surrounding spaces.
		if (et_content.getText().toString().trim().length() < 5 || et_content.getText().toString().trim().length() > 500) {
			MyToast.show(this, getString(R.string.feedback_content));
		} else {

			PPWhereServer.submit(et_content.getText().toString(), new CommonDialogResponsHandle<ServerBaseResult<String>>(this) {

				@Override
				public void onRequestSuccess(ServerBaseResult<String> result) {
					// Only a result reporting success closes the screen. Otherwise the screen
					// stays open with the typed text intact.
					if (result.isSuccess()) {
						MyToast.show(FeedBackActivity.this, getString(R.string.submit));
						FeedBackActivity.this.finish();
					}
				}
			});
		}
	}
}
