/*
 * Shows and edits the signed-in user's profile (name, sex, birthday with a derived age, avatar and
 * address), starting from the global MyApp.curUser, and sends changes to the server. onCreate
 * fills the views first and attaches the text and radio-button listeners afterwards. Those
 * listeners set IsChange, which the back button checks before it throws edits away. New avatars
 * come through the PhotoGraph crop callbacks (onSucess/onError), which onActivityResult feeds,
 * while the address picker answers through the same onActivityResult under its own request code.
 * updata checks the name and builds signed request params, and only a successful response copies
 * the values into curUser and closes the screen.
 */
package com.calrenix.ppwhere.myself;

import General.CropPic.Listener.CropListener;
import General.CropPic.PhotoGraph;
import General.System.MyToast;
import General.View.DivDialog;
import General.View.RectImageView;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenix.common.activity.GetLocationAddress;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.dialog.Dialog;
import com.calrenix.ppwhere.dialog.ImageViewDialog;
import com.calrenix.ppwhere.dialog.NewCommenDialog;
import com.calrenix.ppwhere.dialog.NewDialogCallBack;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.BitmapCompressor;
import com.calrenix.ppwhere.user.utils.CalendarUtil;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;
import com.calrenix.ppwhere.user.utils.Utils;
import com.calrenix.uibase.BaseActivity;
import com.google.zxing.WriterException;
import com.loopj.android.http.RequestParams;
import com.zxing.encoding.EncodingHandler;

import java.io.File;
import java.text.DecimalFormat;

/**
 *
 * 我的账户界面
 */
public class MyAccountInfo extends BaseActivity implements RadioGroup.OnCheckedChangeListener, CropListener{

	public static Bitmap phototest;
	private RadioButton rb_man, rb_woman;
	private ImageView comeback;
	private TextView commit, title, address, userbirthday, man, woman, userage, user_bala;
	private RectImageView userphoto;
	private RadioGroup mSelectSexGroup;
	private EditText username;
	private RelativeLayout birthdaylayout;
	/**
	 * avatar starts as the current avatar URL, onSucess replaces it with the new photo's URI or
	 * path, and a successful update writes it back to curUser; lat and lng are filled only from
	 * the address picker result.
	 */
	private String sex, birthday, age, name, sign, lng, lat, avatar = MyApp.curUser.avatar;
	/**
	 * Compressed bitmap from the latest crop; updata uploads it, or falls back to the file at
	 * MyApp.photoPath when it is null.
	 */
	private Bitmap photo;
	private RequestParams params;

	private RelativeLayout change_pw_layout;

	private PhotoGraph mPhotoGraph;

	private SharedPreferences preferences;
	/**
	 * Dirty flag: when true, the back button asks for confirmation instead of closing at once.
	 */
	protected boolean IsChange=false;

	private SharedPreferences.Editor editor;

	/**
	 * Tells the address picker's result apart from the photo results, which onActivityResult hands
	 * to mPhotoGraph.
	 */
	private int AMAP_REQUEST_CODE = 7;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account);

		preferences = getSharedPreferences("myInfo",
				Activity.MODE_PRIVATE);
		editor = preferences.edit();

		initView();

		setListener();
	}



	@SuppressWarnings("deprecation")
	private void initView() {
		// "0.##" drops trailing zeros and rounds to two places, so a balance of 12.0 shows "12元",
		// 12.5 shows "12.5元" and 3.456 shows "3.46元".
		DecimalFormat df = new DecimalFormat("0.##");
		change_pw_layout = (RelativeLayout) findViewById(R.id.change_pw_layout);
		mSelectSexGroup = (RadioGroup) findViewById(R.id.select_sex_group);
		mSelectSexGroup.setOnCheckedChangeListener(this);
		mSelectSexGroup.clearCheck();

		rb_man = (RadioButton) findViewById(R.id.rb_man);
		rb_woman = (RadioButton) findViewById(R.id.rb_woman);

		man = (TextView)findViewById(R.id.man);
		woman = (TextView)findViewById(R.id.woman);


		comeback = (ImageView) findViewById(R.id.bt_exit);
		commit = (TextView) findViewById(R.id.setting);

		userphoto = (RectImageView) findViewById(R.id.user_photo);


		title = (TextView) findViewById(R.id.title);
		userbirthday = (TextView) findViewById(R.id.user_birthday);
		userage = (TextView) findViewById(R.id.user_age);
		address = (TextView) findViewById(R.id.user_address);
		username = (EditText) findViewById(R.id.et_usrname);
		birthdaylayout = (RelativeLayout)findViewById(R.id.birthday_layout);
		user_bala = (TextView)findViewById(R.id.user_bala);


		// This cached value is replaced further down by the user's stored age.
		userage.setText(preferences.getString("date", ""));
		// A bitmap kept in tempMap by an earlier successful update takes priority over loading the
		// avatar URL.
		if (MyApp.tempMap.get("avatar") !=null){
			userphoto.setImageBitmap((Bitmap)MyApp.tempMap.get("avatar"));
		}else {
			if (MyApp.curUser.avatar!=null&&MyApp.curUser.avatar.trim().length()>0){
				ImageLoaderImpl.displayImage(MyAccountInfo.this, userphoto, MyApp.curUser.avatar, R.drawable.default_user_logo);
			}
		}


		title.setText(getString(R.string.account_state));
		username.setText(MyApp.curUser.username);
		user_bala.setText(df.format(MyApp.curUser.balance)+"元");

		// A sex value of "true" means 女 and anything else means 男; the update success handler
		// writes back the same mapping.
		if (MyApp.curUser.sex.equals("true")) {
			sex = "女";
			rb_woman.setChecked(true);
		} else {
			sex = "男";
			rb_man.setChecked(true);
		}
		userbirthday.setText(MyApp.curUser.birthday);
		userage.setText(MyApp.curUser.age);

		// Gives the title initial focus rather than the name field.
		title.setFocusable(true);
		title.setFocusableInTouchMode(true);
		title.requestFocus();
		title.requestFocusFromTouch();
	}

	private void setListener() {

		// Each radio listener rewrites IsChange on every check change of its own button: false
		// when it becomes checked, true when it loses the check.
		rb_woman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(!isChecked){
					IsChange = true;
				}else{
					IsChange=false;
				}
			}
		});
		rb_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if(!isChecked){
					IsChange = true;
				}else{
					IsChange=false;
				}
			}
		});


		username.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				IsChange=true;
			}
		});
		// First birthday watcher only marks the form dirty; a second one, added below, recomputes
		// the age.
		userbirthday.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				IsChange=true;
			}
		});

		comeback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unsaved edits need confirmation; the confirm button also drops the pending
				// camera URI so onSucess cannot pick it up later.
				if(IsChange){
					new NewCommenDialog(MyAccountInfo.this, "提示",
							getString(R.string.sure_no_input_exit),
							getString(R.string.cancel), getString(R.string.comment_ok),
							new NewDialogCallBack() {
								@Override
								public void click(DivDialog mDivDialog) {
									mDivDialog.dismiss();
								}
							}, new NewDialogCallBack() {
								@Override
								public void click(DivDialog mDivDialog) {
									MyApp.sessionMap.remove("URI_FROM_TAKE_PHOTO");
									finish();
								}
							});
				}else{
					finish();
				}
			}
		});

		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				updata(); // 提交修改资料
				// This runs right after the request is sent, so the preference is written whether
				// or not the server accepts the update.
				editor.putString("date", MyApp.birthday);
				editor.commit();
			}
		});

		birthdaylayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示生日
				Dialog.showdate(MyAccountInfo.this, userbirthday, 0,
						userbirthday.getText().toString());
			}
		});

		/*
		 * 文本框内容改变时的监听
		 */
		userbirthday.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				try {
					/*
					 * 判断选择日期与当前日期的大小
					 */
					if (new CalendarUtil().getTime2(userbirthday.getText()
							.toString()) > System.currentTimeMillis()) {
						// Clearing the text fires this watcher again with an empty string.
						userbirthday.setText("");
						MyToast.show(MyAccountInfo.this, R.string.datebirth_cannot_than_newdate);
					} else {
						/*
						 * 出生年份
						 */
						int datebirth = Integer.valueOf(userbirthday.getText()
								.toString().substring(0, 4));
						/*
						 * 当前年份
						 */
						int newdatebirth = Integer.valueOf(CalendarUtil
								.getNowDate(System.currentTimeMillis(), 2)
								.substring(0, 4));
						// Only the first four characters are read as the year, so months and days
						// are ignored; a birth year Y and a current year Y+30 give an age of 30.
						int datecount = newdatebirth - datebirth;
						userage.setText(datecount + "");
					}
				} catch (Exception e) {
					// Any parse failure, such as a short or non-numeric text, lands here and shows
					// the invalid-date toast.
					e.printStackTrace();
					MyToast.show(MyAccountInfo.this, R.string.no_effective_date);
				}
			}

		});

		change_pw_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyAccountInfo.this, MysettingChangePws.class);
				startActivity(intent);
			}
		});

		man.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sex = "男";
				rb_man.setChecked(true);
			}
		});

		woman.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sex = "女";
				rb_woman.setChecked(true);
			}
		});
	}

	public void changePortrait(View view) {
		// A new PhotoGraph is made on each tap; its results come back through onActivityResult and
		// the CropListener methods below.
		mPhotoGraph = new PhotoGraph(MyAccountInfo.this ,R.style.MyDivPhotoGraph,MyAccountInfo.this);
		mPhotoGraph.doPopup();
	}
	public void QR_Code(View view){
		try {
			// 本人信息,用户ID号，用户名，用户头像地址
			String data = "ID:" + MyApp.curUser.userId + "\n" + getString(R.string.name) + ":" + MyApp.curUser.username + "\n" + 	"avatar:" + MyApp.curUser.avatar;
			ImageViewDialog dialog = new ImageViewDialog();
			// 350 is passed as the QR bitmap size; on a WriterException no dialog is shown.
			Bitmap qrCodeBitmap = EncodingHandler.createQRCode(data, 350);
			dialog.showImageDialog(MyAccountInfo.this, qrCodeBitmap, MyApp.getApp().w, MyApp.getApp().h);
			Log.d("MyAccountInfo.QR_Code(): data:", data);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	public void changeAddress(View view){
		//地址选择
		Intent intent = new Intent(MyAccountInfo.this, GetLocationAddress.class);
		startActivityForResult(intent, AMAP_REQUEST_CODE);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful address pick is read here; any other result, including a cancelled
		// pick, goes to mPhotoGraph once one exists.
		if (requestCode == AMAP_REQUEST_CODE && resultCode == RESULT_OK){
			address.setText(data.getStringExtra("address"));
			lat = data.getStringExtra("latitude");
			lng = data.getStringExtra("longitude");
		}else if(mPhotoGraph != null){
			mPhotoGraph.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 更新用户信息<br>
	 * 包含头像的更新
	 */
	private void updata() {
		name = username.getText().toString().trim();
		// The trimmed name must be 1 to 16 characters long: "  ab " becomes "ab" and is accepted,
		// while an empty name or one of 17 characters shows the toast.
		if (name.length() > 0&&name.length()<17) {
			birthday = userbirthday.getText().toString();
			age = userage.getText().toString().trim();
			// The signature covers name, sex, birthday and age in this order, so it must match the
			// values put below.
			sign = Utils.getSign(new String[] { name, sex, birthday, age });

			params = new RequestParams();

			//没有新选的头像时尝试使用本地照片，否则上传空头像
			if(photo!=null){
				params.put("avatar", Utils.bitmap2IS(photo));
			}else{
				String path = MyApp.photoPath;
				File file = new File(path);
				// A missing or zero-length file sends an empty avatar value instead.
				if(file.exists() && file.length() > 0){
					photo = BitmapFactory.decodeFile(MyApp.photoPath);
					params.put("avatar", Utils.bitmap2IS(photo));
				}else{
					params.put("avatar", "");
				}
			}
			params.put("username", name);
			params.put("sex", sex);
			params.put("birthday", birthday);
			params.put("age", age);
			params.put("sign", sign);

			// curUser is changed only in the success callback, so a failed request leaves the
			// stored profile as it was.
			PPWhereServer.updateUser(params, new CommonDialogResponsHandle<ServerBaseResult<String>>(this){

				@Override
				public void onRequestSuccess(ServerBaseResult<String> result) {
					MyApp.curUser.age = age;
					MyApp.curUser.username = name;
					MyApp.curUser.sex = sex.equals("女") ? "true":"false";
					MyApp.curUser.birthday = birthday;
					MyApp.curUser.avatar = MyAccountInfo.this.avatar;
					// May store null when no photo was picked or found; initView then falls back
					// to the avatar URL.
					MyApp.tempMap.put("avatar", photo);
					MyAccountInfo.this.finish();
					MyApp.sessionMap.remove("URI_FROM_TAKE_PHOTO");
				}
			});
		} else {

			MyToast.show(MyAccountInfo.this, R.string.please_input_onetosixteen_username);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_man) {
			sex = "男";
		} else if (checkedId == R.id.rb_woman) {
			sex = "女";
		}
	}

	@Override
	public void onSucess(final String mPath) {

		// The avatar view draws in software when the reported system version is 14 or higher.
		if (Utils.getSystemVersion() >= 14) {
			userphoto.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		photo = BitmapCompressor.getimage(mPath, 0);
		photo = BitmapCompressor.compressImage(photo, 100);

		// A stored camera URI takes priority: it is displayed, used as the avatar and then
		// removed; otherwise the compressed bitmap is shown and the crop path becomes the avatar.
		if(MyApp.sessionMap.get("URI_FROM_TAKE_PHOTO") != null){
			ImageLoaderImpl.displayImage(MyAccountInfo.this, userphoto, MyApp.sessionMap.get("URI_FROM_TAKE_PHOTO").toString(), R.drawable.default_user_logo);
			avatar = MyApp.sessionMap.get("URI_FROM_TAKE_PHOTO").toString();
			MyApp.sessionMap.remove("URI_FROM_TAKE_PHOTO");

		}else{
			userphoto.setImageBitmap(photo);
			avatar = mPath;
		}
	}
	@Override
	public void onError(String mError) {
		//获取本地图片出错   看是加载头像还是默认图片
		if(MyApp.curUser.avatar ==null){
			userphoto.setImageResource(R.drawable.headicon);
		}else{
			ImageLoaderImpl.displayImage(MyAccountInfo.this, userphoto, MyApp.curUser.avatar ,R.drawable.default_user_logo);
		}
	}
	@Override
	public void onCancel() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
