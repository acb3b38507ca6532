/*
 * Shows a notice screen whose text arrives Base64-encoded in the launching intent's "Content"
 * extra. onCreate decodes the text, splits it into HTML pages, builds the whole view tree in code
 * and loads the first page into a WebView. Each press of the bottom button (id 105) clears
 * SDKControl.LockLogin. If more pages remain it loads the next one, and on the last page it
 * finishes the activity. The page array and pageNum are the state that onCreate and onClick share.
 */
package com.branefen.view.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branefen.biz.control.SDKControl;
import com.branefen.core.CommonUntilImpl;
import com.branefen.view.base.BaseFragmentActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticePanel extends BaseFragmentActivity implements View.OnClickListener
{
	/**
	 * Decoded intent payload, kept so the catch branch can fall back to it as a single page.
	 */
	private String NoticeContent;
	@Deprecated
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		NoticeContent=CommonUntilImpl.DeBase64(this.getIntent().getStringExtra("Content"));
		try {
			JSONObject jsonObject=new JSONObject(NoticeContent);
			 // Expects an object with a NoticeList array whose elements each carry an Info string;
			 // each Info becomes one HTML page, in array order.
			 JSONArray jsonArr = jsonObject.getJSONArray("NoticeList");
			 noticePages=new String[jsonArr.length()];
			 for (int i = 0; i <jsonArr.length(); i++)
			 {
				 noticePages[i]=jsonArr.getJSONObject(i).getString("Info");
			}
		} catch (JSONException e) 
		{
			// Any JSONException ends up here, including a missing Info in a later element, so a
			// partly filled page list is replaced rather than kept.
			e.printStackTrace();
			noticePages=new String[]{NoticeContent};	//不是公告列表时整段内容作为一页显示
		}
		RelativeLayout mainRelativeLayout=new RelativeLayout(this);
		// The outer box is three quarters of setDefaultDisplay (width) and setDefaultDisplay2
		// (height), using integer math, so 1080*3/4 gives 810.
		RelativeLayout.LayoutParams mainRelativeParams=new RelativeLayout.LayoutParams(
															setDefaultDisplay()*3/4,
															setDefaultDisplay2()*3/4); 
		mainRelativeLayout.setId(101);
		mainRelativeLayout.setGravity(Gravity.CENTER);
		LinearLayout relativeLayout=new LinearLayout(this);
		RelativeLayout.LayoutParams RelativeParams=new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.MATCH_PARENT); 
		relativeLayout.setId(102);
		relativeLayout.setGravity(Gravity.CENTER);
		// Ids are set on these views so that RelativeLayout rules can refer to them.
		RelativeParams.addRule(RelativeLayout.CENTER_IN_PARENT,mainRelativeLayout.getId());
		
		LinearLayout mLinearLayout=new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.MATCH_PARENT);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setPadding(
				dip2px(10),
				dip2px(10),
				dip2px(10),
				dip2px(10));
		mLinearLayout.setBackgroundColor(Color.parseColor("#f4f4f4"));
		
		RelativeLayout relativeLayout2=new RelativeLayout(this);
		RelativeLayout.LayoutParams reLayoutParams=new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										dip2px(25));
		relativeLayout2.setId(103);
		
		ImageView imageView=new ImageView(this);
		imageView.setBackgroundDrawable(getLogoDrawable("notice_logo.png"));
		imageView.setId(104);
		RelativeLayout.LayoutParams imageViewParams=new RelativeLayout.LayoutParams(dip2px(24),dip2px(24));
		
		TextView textView=new TextView(this);
		textView.setText("公告");
		textView.setTextColor(Color.parseColor("#ec811a"));
		textView.setTextSize(18);
		RelativeLayout.LayoutParams textViewParams=new RelativeLayout.LayoutParams(
														RelativeLayout.LayoutParams.WRAP_CONTENT, 
														RelativeLayout.LayoutParams.WRAP_CONTENT);
		textViewParams.leftMargin=dip2px(10);
		textViewParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
		
		relativeLayout2.addView(imageView, imageViewParams);
		relativeLayout2.addView(textView,textViewParams);
		
		LinearLayout mLinearLayout2=new LinearLayout(this);
		
		mLinearLayout2.setBackgroundDrawable(getInputDrawable2());
		// The WebView area takes the outer box height less 95 dp for the header row, the button
		// and the spacing; a setDefaultDisplay2 of 800 at density 2 gives 600 - 190 = 410 px.
		LinearLayout.LayoutParams layoutParams2=new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										setDefaultDisplay2()*3/4-dip2px(95));
		
		layoutParams2.setMargins(0, dip2px(8), 0, dip2px(8));
		
		LinearLayout.LayoutParams editviewParams=new LinearLayout.LayoutParams(
														LinearLayout.LayoutParams.MATCH_PARENT,
														LinearLayout.LayoutParams.WRAP_CONTENT);
		editviewParams.setMargins(
				dip2px(2), 
				dip2px(2), 
				dip2px(2),
				dip2px(2)
		);
		
		// Kept in a field so onClick can load later pages into the same view.
		webView=new WebView(this);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		
		webView.getSettings().setUseWideViewPort(false);
		// Because this call comes later, zoom ends up disabled and the earlier
		// setSupportZoom(true) no longer applies.
		webView.getSettings().setSupportZoom(false);
		// The cache is cleared on every creation, before the first page is loaded.
		webView.clearCache(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkLoads(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Pages load as UTF-8 HTML with a null base URL; pageNum is still 0 here, so the first
		// notice shows first.
		webView.loadDataWithBaseURL(null,noticePages[pageNum], "text/html", "UTF-8", null);
		mLinearLayout2.addView(webView,editviewParams);
		
		RelativeLayout.LayoutParams btnParams=new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									dip2px(40));
		
		btn=new Button(this);
		btn.setBackgroundColor(Color.parseColor("#ec811a"));
		btn.setId(105);
		// The activity handles the click itself, and onClick matches it by id 105.
		btn.setOnClickListener(this);
		btn.setTextSize(setFontSize());
		btn.setText("我知道了");
		btn.setTextColor(Color.WHITE);
		btnParams.addRule(RelativeLayout.BELOW, webView.getId());
		btnParams.setMargins(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
		
		mLinearLayout.addView(relativeLayout2,reLayoutParams);
		mLinearLayout.addView(mLinearLayout2,layoutParams2);
		mLinearLayout.addView(btn,btnParams);
		
		relativeLayout.addView(mLinearLayout, layoutParams);
		mainRelativeLayout.addView(relativeLayout, RelativeParams);
		this.setContentView(mainRelativeLayout, mainRelativeParams);
	}
	
	//UI组件
	private Button btn;
	
	public WebView webView;
	
	
	/**
	 * Index of the page on screen; it starts at 0 and only rises in onClick.
	 */
	int pageNum=0;
	
	/**
	 * One HTML string per notice, filled in onCreate before any click can reach onClick.
	 */
	String[] 		noticePages;
	@Override
	public void onClick(View v)
	{
	    switch (v.getId())
	    {
		case 105:
			// Cleared on every press, not only on the final page.
			SDKControl.LockLogin=false;
			// With three pages, the first two presses load pages 1 and 2 and the third press
			// finishes the activity; with a single page the first press finishes it.
			if (pageNum==noticePages.length-1) 
			{
				finish();
			}else {
				pageNum++;
				webView.loadDataWithBaseURL(null ,noticePages[pageNum], "text/html", "UTF-8", null);
			}
			break;
		default:
		    break;
		}
	}
}
