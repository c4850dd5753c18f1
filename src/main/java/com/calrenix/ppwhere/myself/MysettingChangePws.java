/*
 * Runs the change-password form. Each of the three fields has a TextWatcher that re-validates it,
 * shows or hides its clear icon and calls canCommit. canCommit enables the commit button only
 * while all three has* flags are true. On tap, commit runs ordered checks that show a dialog at
 * the first failure, then sends GetMd5Code of the old and new passwords to the server. On success
 * it stores the new code under "password" in the "login" preferences and closes.
 */
package com.calrenix.ppwhere.myself;

import General.System.MyToast;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.ppwhere.dialog.Dialog;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.MatchInputUtil;
import com.calrenix.ppwhere.user.utils.Utils;
import com.calrenix.uibase.BaseActivity;

/**
 * 手动修改密码界面
 */
public class MysettingChangePws extends BaseActivity implements View.OnClickListener {
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	private EditText oldpws, newpws, confirmpws;
	private ImageView olddel, newdel, confirmdel;
	private Button commit;

	/**
	 * Each flag is written only by its own get*Pws method and read together by canCommit.
	 */
	private boolean hasOldPws = false;
	private boolean hasnewPws = false;
	private boolean hasconfirmPws = false;

	private String oldPwString, newPwstring, confirmPwString;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_chage_password);
		new TitleBarViewWrapper(this, findViewById(R.id.title_bar))
		.setTitle(getString(R.string.chage_password))
		.setLeftButtonListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		oldpws = (EditText) findViewById(R.id.old_pws);
		newpws = (EditText) findViewById(R.id.new_pws);
		confirmpws = (EditText) findViewById(R.id.confirm_pws);

		olddel = (ImageView) findViewById(R.id.old_del);
		newdel = (ImageView) findViewById(R.id.new_del);
		confirmdel = (ImageView) findViewById(R.id.confirm_del);

		commit = (Button) findViewById(R.id.commit);

		oldpws.setOnClickListener(this);
		newpws.setOnClickListener(this);
		confirmpws.setOnClickListener(this);

		olddel.setOnClickListener(this);
		newdel.setOnClickListener(this);
		confirmdel.setOnClickListener(this);
		commit.setOnClickListener(this);

		// The editor is used only after the server accepts the change.
		preferences = getSharedPreferences("login", MODE_PRIVATE);
		editor = preferences.edit();
		// afterTextChanged also fires for setText("") from the clear icons, so clearing a field
		// re-validates it and disables commit.
		oldpws.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				getOldPws();
			}
		});

		newpws.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				getNewPws();
			}
		});

		confirmpws.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				getConfirmPws();
			}
		});

		// This first pass sets the button and icons for the starting text. With all fields empty,
		// commit starts disabled and the icons are hidden.
		getOldPws();
		getNewPws();
		getConfirmPws();

	}

	/**
	 * The trimmed new password is valid only at 6 to 20 characters (more than 5, fewer than 21)
	 * and only if MatchInputUtil.matchInput accepts it. For example, "abc12" has length 5 and
	 * stays invalid.
	 */
	private void getNewPws() {
		newPwstring = newpws.getText().toString().trim();
		if (newPwstring != null && !newPwstring.equals("")) {
			if (newPwstring.length() > 5 && newPwstring.length() < 21) {
				if (MatchInputUtil.matchInput(newPwstring)) {
					hasnewPws = true;
				} else {
					hasnewPws = false;
				}

			} else {
				hasnewPws = false;
			}
		} else {
			hasnewPws = false;
		}

		// The clear icon tracks emptiness only, so it shows even for text that failed validation.
		if (newPwstring != null && !newPwstring.equals("")) {
			newdel.setVisibility(View.VISIBLE);
		} else {
			newdel.setVisibility(View.INVISIBLE);
		}

		canCommit();
	}

	/**
	 * Besides the enabled state, the background swaps between bt_red_back and commit_false to show
	 * the button's state.
	 */
	private void canCommit() {
		if (hasnewPws == true && hasOldPws == true && hasconfirmPws == true) {
			commit.setBackgroundResource(R.drawable.bt_red_back);
			commit.setEnabled(true);
		} else {
			commit.setBackgroundResource(R.drawable.commit_false);
			commit.setEnabled(false);
		}
	}

	private void getConfirmPws() {
		// Unlike the other two fields this text is not trimmed, so surrounding spaces count toward
		// the 6 to 20 length.
		confirmPwString = confirmpws.getText().toString();
		if (confirmPwString != null && !confirmPwString.equals("")) {
			if (confirmPwString.length() > 5 && confirmPwString.length() < 21) {
				if (MatchInputUtil.matchInput(confirmPwString)) {
					hasconfirmPws = true;
				} else {
					hasconfirmPws = false;
				}

			} else {
				hasconfirmPws = false;
			}
		} else {
			hasconfirmPws = false;
		}

		if (confirmPwString != null && !confirmPwString.equals("")) {
			confirmdel.setVisibility(View.VISIBLE);
		} else {
			confirmdel.setVisibility(View.INVISIBLE);
		}

		canCommit();

	}

	private void getOldPws() {
		// Uses the same length and MatchInputUtil rules as the new password.
		oldPwString = oldpws.getText().toString().trim();
		if (oldPwString != null && !oldPwString.equals("")) {
			if (oldPwString.length() > 5 && oldPwString.length() < 21) {
				if (MatchInputUtil.matchInput(oldPwString)) {
					hasOldPws = true;
				} else {
					hasOldPws = false;
				}

			} else {
				hasOldPws = false;
			}
		} else {
			hasOldPws = false;
		}

		if (oldPwString != null && !oldPwString.equals("")) {
			olddel.setVisibility(View.VISIBLE);
		} else {
			olddel.setVisibility(View.INVISIBLE);
		}

		canCommit();

	}

	@Override
	public void onClick(View v) {
		// Taps on the three EditTexts reach this method too but match no case, so they do nothing.
		switch (v.getId()) {
			case R.id.old_del:
				oldpws.setText("");
				break;
			case R.id.new_del:
				newpws.setText("");
				break;
			case R.id.confirm_del:
				confirmpws.setText("");
				break;
			case R.id.commit:
				commit();
				break;
		}
	}

	// 提交修改密码
	private void commit() {
		String told = oldpws.getText().toString().trim();
		String tnew = newpws.getText().toString().trim();
		String tconfirm = confirmpws.getText().toString();

		// Checks run in order and only the first failing one shows its dialog. Empty fields come
		// first, then old equal to new, then length, then the confirmation match.
		if ("".equals(told)) {
			Dialog.showDialog(this, getString(R.string.old_password_no_null));
		} else if ("".equals(tnew)) {
			Dialog.showDialog(this, getString(R.string.new_password_no_null));
		} else if ("".equals(tconfirm)) {
			Dialog.showDialog(this, getString(R.string.please_sure_new_password));
		} else if (told.equals(tnew)) {
			Dialog.showDialog(this, getString(R.string.newpassowrod_no_same_to_oldpassword));
		} else if (newpws.getText().toString().length() < 6 || newpws.getText().toString().length() > 20) {
			Dialog.showDialog(this, getString(R.string.please_input_newpassword_to_sixto));
		} else if (!newpws.getText().toString().trim().equals(tconfirm.trim())) {
			Dialog.showDialog(this, getString(R.string.newpassword_not_same));
		} else {
			PPWhereServer.updatePassword(Utils.GetMd5Code(oldpws.getText().toString().trim()),
					Utils.GetMd5Code(newpws.getText().toString().trim()),
					new CommonDialogResponsHandle<ServerBaseResult<String>>(this) {
						@Override
						public void onRequestSuccess(ServerBaseResult<String> result) {
							if (result.isSuccess()) {
								MyToast.show(MysettingChangePws.this, R.string.succeed_update);
								// Stores the same GetMd5Code value sent to the server, reading
								// newpws again when the response arrives. commit() writes the
								// value synchronously before the screen finishes.
								editor.putString("password", Utils.GetMd5Code(newpws.getText().toString().trim()))
										.commit();
								finish();
							} else {
								// On rejection the screen stays open with the entered text kept,
								// so the user can retry.
								Dialog.showDialog(MysettingChangePws.this, result.getError());
							}
						}
					});
		}

	}
}
