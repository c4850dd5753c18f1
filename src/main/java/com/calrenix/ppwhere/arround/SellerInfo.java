/*
 * Shows a shop owner's profile from a ShopOwner passed as a serializable intent extra, plus a
 * seller id used for recommendations. onCreate binds the views, then fills them, then wires the
 * clicks, because initView and setListener both use the fields that setView assigns. The message
 * button opens the shop words screen and the map icon opens shop details. The back button closes
 * the screen, and the recommend icon opens the recommendations list for this seller id.
 */
package com.calrenix.ppwhere.arround;

import General.System.MyToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.ShopOwner;
import com.calrenix.ppwhere.myself.MyRecommend;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;

public class SellerInfo extends Activity {
	private ImageView sellerimage,map,recommend,isConcern,isConsume;
	private TextView sellername,sellersex,sellerage,sellerbirthday,shopname,
			selleraddress,sellerrecommend,title;
	private Button message;
	private ImageButton comeback;
	private ShopOwner seller;
	private String sellerId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_dzinfo);
		Intent intent = getIntent();
		// initView calls getters on this object, so the launching intent must carry a ShopOwner
		// under this key.
		seller = (ShopOwner) intent.getSerializableExtra("ShopOwner");
		// Used only by the recommend click, which passes it on as the sellerId extra.
		sellerId = intent.getStringExtra("sellerId");
		setView();
		initView();
		setListener();
	}

	private void setListener() {
		message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SellerInfo.this.startActivity(new Intent(SellerInfo.this,
                        ShopWords.class));

            }
        });
		comeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SellerInfo.this.finish();
            }
        });
		// No extras are put on this intent, so ShopDetails receives nothing about this seller from
		// here.
		map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SellerInfo.this, ShopDetails.class);
                SellerInfo.this.startActivity(intent);
            }
        });
        recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears before the new screen starts, as feedback for the tap.
                MyToast.show(SellerInfo.this, R.string.recommend_list);
                Intent intent = new Intent(SellerInfo.this,MyRecommend.class);
                intent.putExtra("sellerId", sellerId);
                startActivity(intent);
            }
        });
	}

	private void initView() {
		title.setText(this.getString(R.string.shopkeeper_information));
		ImageLoaderImpl.displayImage(this, sellerimage,
                seller.getAvatar(), R.drawable.default_user_logo);
		sellername.setText(seller.getSellerName());
        // The boolean chooses between two literal labels: true shows the first, false the second.
        sellersex.setText((seller.isSex() ? "女" : "男"));
        // Appending an empty string turns the age into text; if the age is an int, passing it
        // alone would make setText treat it as a string resource id.
        sellerage.setText(seller.getAge() + "");
        sellerbirthday.setText(seller.getBirthday());
        selleraddress.setText(getString(R.string.ta_location)+":"+seller.getShopAddress());
        shopname.setText(getString(R.string.ta_store)+":"+seller.getShopName());
        sellerrecommend.setText(getString(R.string.ta_recommend)+":"+seller.getRecommendNum());
        // Any non-zero flag gives the icon a red background; zero leaves the layout's default,
        // which this method never resets.
        if(seller.getIsConcern()!=0){
        	isConcern.setBackgroundColor(Color.RED);
        }
        if(seller.getIsConsume()!=0){
        	isConsume.setBackgroundColor(Color.RED);
        }

	}

	private void setView() {
		title = (TextView) findViewById(R.id.title_arround);
		message = (Button) findViewById(R.id.messages);
		comeback = (ImageButton) findViewById(R.id.bt_map);
		sellerimage = (ImageView) findViewById(R.id.dz_head);
		sellername = (TextView) findViewById(R.id.dz_name);
		sellersex = (TextView) findViewById(R.id.dz_sex);
		sellerage = (TextView) findViewById(R.id.dz_age);
		sellerbirthday = (TextView) findViewById(R.id.dz_birthday);
		map = (ImageView) findViewById(R.id.dz_map);
		shopname = (TextView) findViewById(R.id.dz_shop_name);
		selleraddress = (TextView) findViewById(R.id.dz_address);
		sellerrecommend = (TextView) findViewById(R.id.dz_recommend);
		recommend = (ImageView) findViewById(R.id.recommend);
		isConcern = (ImageView) findViewById(R.id.isconcern);
		isConsume = (ImageView) findViewById(R.id.isconsume);

	}

}
