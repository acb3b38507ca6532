/*
 * Builds a base screen that other activities can extend. Helper methods load files from the
 * "GAMESDK/" assets folder, make drawables, convert dp to pixels, size text from the screen width
 * and check input strings against regular expressions. onCreate uses these helpers to build a
 * vertical root layout. The root holds a top bar with a back arrow, a title and a return button,
 * then a line showing the account name read from SDKInstace.uEntity. The bar height follows the
 * screen height, so the header scales with the display.
 */
package com.branefen.view.base;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branefen.core.CommonUntilImpl;
import com.branefen.core.SDKInstace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BaseFragmentActivity extends FragmentActivity {
	
	protected static final int MATCH_PARENT = LinearLayout.LayoutParams.MATCH_PARENT;
	
	protected static final int WRAP_CONTENT = LinearLayout.LayoutParams.WRAP_CONTENT;
	
	
	
	
	protected RelativeLayout.LayoutParams getRLayoutParams(int width,
			int height) {
		return new RelativeLayout.LayoutParams(width, height);
	}
	
	protected LinearLayout.LayoutParams getLLayoutParams(int width,
			int height) {
		return new LinearLayout.LayoutParams(width, height);
	}
	
	/**
	 * The int weight is passed to the float weight parameter of the LinearLayout constructor.
	 */
	protected LinearLayout.LayoutParams getLLayoutParams(int width,
			int height,int weight) {
		return new LinearLayout.LayoutParams(width, height,weight);
	}

	/**
	 * 取出协议中的内容转为String
	 * @return
	 */
	protected String getIntroduce(){
		// Reads the protocol HTML asset line by line and joins the lines with no separators,
		// because readLine strips them. On IOException it returns whatever was read so far, which
		// may be an empty string.
		AssetManager am = getAssets();
		BufferedReader br = null;
		StringBuffer sb=new StringBuffer();
		try {
			InputStream is=am.open("GAMESDK/Html/Protocol.html");
			InputStreamReader isr=new InputStreamReader(is);
			br=new BufferedReader(isr);
			String buffer=null;
			while((buffer = br.readLine()) != null){
				sb.append(buffer);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * If the asset cannot be opened or decoded, bitmap stays null and the BitmapDrawable
	 * constructor is given null.
	 */
	protected  BitmapDrawable getLogoDrawable(String fileName){
		AssetManager am=getAssets();
		InputStream is  = null;
		Bitmap bitmap = null;
		try {
			is=am.open("GAMESDK/Images/"+fileName);
			bitmap=BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return new BitmapDrawable(bitmap);
	}
	
	/**
	 * The stroke width is one raw pixel, not dp, so the border does not scale with density.
	 */
	protected GradientDrawable getInputDrawable(){
		int strokeWidth = 1; // 边框宽度
		int strokeColor = Color.parseColor("#cbcbcb");// 边框颜色
		int fillColor = Color.parseColor("#ffffff");// 内部填充颜色
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setColor(fillColor);
		gd.setStroke(strokeWidth, strokeColor);
		return gd;
	}
	protected GradientDrawable getInputDrawable2(){
		int strokeWidth = 1; // 边框宽度
		int strokeColor = Color.parseColor("#cbcbcb");// 边框颜色
		int fillColor = Color.parseColor("#ffffff");// 内部填充颜色
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setColor(fillColor);
		gd.setStroke(strokeWidth, strokeColor);
		return gd;
	}
	
	/**
	 * When isReturn is true, the corners are rounded by num dp converted through dip2px; otherwise
	 * they stay square. colour must be a format Color.parseColor accepts, or it throws
	 * IllegalArgumentException.
	 */
	protected GradientDrawable getButtonBg(String colour,boolean isReturn,int num){
		int fillColor;	
		GradientDrawable gd;
		if(isReturn){
			fillColor = Color.parseColor(colour);
			gd =  new GradientDrawable();// 创建drawable
			gd.setColor(fillColor);
			gd.setCornerRadius(dip2px(num));
		}else{
			fillColor = Color.parseColor(colour);
			gd =  new GradientDrawable();// 创建drawable
			gd.setColor(fillColor);
		}
		return gd;
	}
	
	protected void setOnclick(Button btn){
		// Returning false leaves the touch unconsumed, so the button's own press and click
		// handling still runs after the colour swap.
		btn.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					v.setBackgroundColor(Color.parseColor("#3baa24"));
				}else if(event.getAction() ==  MotionEvent.ACTION_DOWN){
					v.setBackgroundColor(Color.parseColor("#63b422"));
				}
				v.invalidate();
				return false;
			}
		});
	}
	
	protected int setDefaultDisplay(){
		int width;
		Display mDisplay=getWindowManager().getDefaultDisplay();
		width=mDisplay.getWidth();
		return width;
	}
	
	protected int setFontSize(){
		return 15;
	}
	
	protected int setFontSize2(){
		return 12;
	}
	
	protected int setFontSize3(){
		return 10;
	}
	
	protected int setFontSize4(){
		return 8;
	}
	
	protected int setLogoFontSize(){
		return 30;
	}
	
	/**
	 * Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example, 20
	 * dp at density 1.5 gives 30.5, which becomes 30.
	 */
	public int dip2px(float dpValue) {
	    final float scale =getResources().getDisplayMetrics().density;
	    return (int)(dpValue*scale+0.5f);
	}
	
	/**
	 * Returns the default display height in pixels, read through DisplayMetrics.
	 */
	protected int setDefaultDisplay2(){
		int rawHeight = 0;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		rawHeight = dm.heightPixels;
		return rawHeight;
	}
	
	/**
	 * Divides the screen width by num and rounds up. For example, width 1080 with num 50 gives
	 * 21.6, so 22, and num 55 gives 19.6, so 20. onCreate passes the result to setTextSize, which
	 * treats it as sp.
	 */
	protected int setFontSize(int num){
		int width = setDefaultDisplay();
		float size_f = (float) width/num;
		int size = (int) Math.ceil(size_f);
		return size;
	}
	
	// 输入要验证的位数位6
	public boolean checkValidate(String scurity) {
		// String.matches must cover the whole input, so only exactly six ASCII digits pass. A null
		// argument throws NullPointerException.
		boolean validity = scurity.matches("[0-9]{6}");
		return validity;
	}

	// 验证输入手机号码是否合法
	public boolean checkString(String s) {
		// The first alternative accepts 1 followed by any two digits, so any 11-digit string that
		// starts with 1 matches.
		String num = "^(1[0-9][0-9]|147|15[0|1|2|3|5|6|7|8|9]|18[0|1|2|5|6|7|8|9])\\d{8}$";
		return s.matches(num);
	}

	// 判断email格式是否正确
	public boolean checkEmail(String email) {
		// Accepts a local part of letters, digits, underscore, hyphen and dot, then dotted domain
		// labels or a bracketed three-number prefix. It ends with 2 to 4 letters or 1 to 3 digits
		// and an optional closing bracket.
		String check = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		return email.matches(check);
	}

	/**
	 * 验证身份证是否合法
	 */
	public boolean checkIdCard(String idCard) {
		// Accepts 15 digits, 18 digits, or 17 digits followed by X or x.
		String regex = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$";
		return idCard.matches(regex);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/**最外层布局**/
		LinearLayout main = new LinearLayout(this);
		main.setId(100);
		main.setBackgroundColor(Color.parseColor("#f4f4f4"));
		LinearLayout.LayoutParams mainParams = getLLayoutParams(MATCH_PARENT, MATCH_PARENT);
		// The asset background set here replaces the plain colour set just above.
		main.setBackgroundDrawable(getLogoDrawable("userbg.jpg"));
		//线性布局垂直
		main.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout topRe = new RelativeLayout(this);
		topRe.setId(101);
		// The top bar is one thirteenth of the screen height; for example, 1920 / 13 = 147 pixels.
		RelativeLayout.LayoutParams paramsR = getRLayoutParams(MATCH_PARENT, setDefaultDisplay2()/13);
		topRe.setGravity(Gravity.CENTER_VERTICAL);
		// 返回箭头
		ImageView backImg = new ImageView(this);
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backImg.setId(102);
		backImg.setBackgroundDrawable(getLogoDrawable("back.png"));
		RelativeLayout.LayoutParams paramsImg = getRLayoutParams(dip2px(20), dip2px(30));
		paramsImg.setMargins(dip2px(10), 0, 0, 0);
		// CENTER_VERTICAL takes no anchor, so the non-zero id only serves as the rule's true
		// value.
		paramsImg.addRule(RelativeLayout.CENTER_VERTICAL, topRe.getId());
		
		// This 60 dp wide, full-height container gives the small arrow a larger tap area; tapping
		// either one finishes the activity.
		RelativeLayout backRe = new RelativeLayout(this);
		backRe.setId(222);
		backRe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RelativeLayout.LayoutParams backReParams = getRLayoutParams(dip2px(60), MATCH_PARENT);
		backRe.addView(backImg,paramsImg);
		topRe.addView(backRe, backReParams);
		
		///******账号中心*******//
		TextView introTv = new TextView(this);
		introTv.setId(103);
		introTv.setText("账号中心");
		introTv.setTextColor(Color.WHITE);
		introTv.setTextSize(setFontSize(50));
		RelativeLayout.LayoutParams paramsT = getRLayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		paramsT.addRule(RelativeLayout.CENTER_IN_PARENT, topRe.getId());
		topRe.addView(introTv, paramsT);
		//////***返回按钮***////
		
		Button  backBtn = new Button(this);
		backBtn.setId(104);
		backBtn.setBackgroundDrawable(getLogoDrawable("return.png"));
		backBtn.setText("返回游戏");
		backBtn.setTextColor(Color.WHITE);
		backBtn.setTextSize(setFontSize(55));
		// Integer steps run left to right. For example, 1920 / 13 = 147, times 2 = 294, divided by
		// 3 = 98, which is two thirds of the bar height.
		RelativeLayout.LayoutParams paramsB = getRLayoutParams(WRAP_CONTENT, setDefaultDisplay2()/13*2/3);
		paramsB.rightMargin = dip2px(10);
		backBtn.setPadding(dip2px(10), 0, dip2px(10), 0);
		paramsB.addRule(RelativeLayout.CENTER_VERTICAL, topRe.getId());
		paramsB.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, topRe.getId());
		topRe.addView(backBtn, paramsB);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Ends the activities tracked by CommonUntilImpl, then this one.
				CommonUntilImpl.finishAllActivity();
				finish();
			}
		});
		
		LinearLayout userlayout = new LinearLayout(this);
		LinearLayout.LayoutParams userlayoutParams = getLLayoutParams(MATCH_PARENT, WRAP_CONTENT);
		userlayout.setGravity(Gravity.CENTER_VERTICAL);
		userlayoutParams.setMargins(dip2px(25), dip2px(15), 0, dip2px(15));
		
		
		TextView playerAccount = new TextView(this);
		playerAccount.setId(105);
		String UserName = "";

		// With no user entity the name stays empty. Any name of one character or fewer shows the
		// not-logged-in text.
		if (SDKInstace.uEntity != null) {
			UserName = SDKInstace.uEntity.UserName;
		}
		playerAccount.setText("您的账号："+ ((UserName.length() > 1)?UserName:"暂未登陆"));
		playerAccount.setTextSize(12);
		playerAccount.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams playerAccountParams = getLLayoutParams(MATCH_PARENT, WRAP_CONTENT);
		userlayout.addView(playerAccount, playerAccountParams);
		
		
		main.addView(topRe, paramsR);
		main.addView(userlayout, userlayoutParams);
		
		if(getIntent() != null){
			// The extra "pwd" defaults to 0. Only the value 3 hides the account line, and
			// INVISIBLE still keeps its space in the layout.
			if("3".equals(""+getIntent().getIntExtra("pwd", 0))){
				playerAccount.setVisibility(View.INVISIBLE);
			}
		}
		// requestWindowFeature must run before setContentView; calling it after content is added
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(main,mainParams);
	}

}
