/*
 * Builds a profile-completion screen entirely in code: four rows for QQ number, email, real name
 * and ID number, plus a submit button, stacked in a vertical container that is added to the view
 * with id 100. Each row's edit box is prefilled and disabled when the matching field on the shared
 * SDKInstace.uEntity already holds text, and BindNum counts those rows. On submit, each non-empty
 * box is validated in order, and the first failure shows a toast and stops. Otherwise the four
 * values are written into uEntity, a progress dialog opens and UserHttpBiz.UserInfoUpdate runs.
 * Its callback either shows a success box leading to MemberCenter or restores the earlier values
 * and reports the error.
 */
package com.branefen.view.membercenter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branefen.biz.control.CommonControl;
import com.branefen.biz.http.UserHttpBiz;
import com.branefen.callback.HttpDataCallBack;
import com.branefen.core.CommonUntilImpl;
import com.branefen.core.ParseInt;
import com.branefen.core.SDKInstace;
import com.branefen.core.ValidateUtilImpl;
import com.branefen.view.base.BaseFragmentActivity;

public class ImportInfo extends BaseFragmentActivity{
	private EditText QQEdit,emailEdit,nameEdit,idCardEdit;
	/**
	 * Counts the rows prefilled from uEntity, from 0 to 4; it is only complete after all four row
	 * blocks in onCreate have run, which is why the submit button is built after them.
	 */
	private int BindNum=0;														//已经绑定的个数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUntilImpl.addActivity(ImportInfo.this);
		// These lookups by fixed id rely on views with ids 103, 100, 102 and 222 already being in
		// the activity's content when onCreate reaches this point; a missing one makes the cast
		// target null and the next call throws.
		TextView countCenter=(TextView)findViewById(103);											//标题栏
		countCenter.setText("完善个人资料");	
		LinearLayout mainLinearLayout=(LinearLayout)findViewById(100);								//主页面布局对象
		
		/******************************** 返回事件 ********************************/					//返回事件				
		ImageView back=(ImageView)findViewById(102);									
		// The back image and the back layout below do the same thing: open MemberCenter explicitly
		// and finish this activity, so this screen is not left underneath it.
		back.setOnClickListener(new View.OnClickListener() {												//返回按钮
			@Override
			public void onClick(View arg0) {	
				Intent intent=new Intent();
				intent.setClass(ImportInfo.this, MemberCenter.class);
				startActivity(intent);
				finish();
			}
		});	
		
		RelativeLayout backLayout=(RelativeLayout)findViewById(222);									//返回按钮
		backLayout.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(ImportInfo.this, MemberCenter.class);
				startActivity(intent);
				finish();	
			}
		});
		
		/******************************** 添加所有的子对象 ********************************/		
		LinearLayout linearLayout=new LinearLayout(getApplicationContext());
		linearLayout.setId(700);
		linearLayout.setOrientation(LinearLayout.VERTICAL);				 
		LinearLayout.LayoutParams linearLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		
			/**  ---------------------------  QQ输入框 ---------------------------  **/
		RelativeLayout QQRelativeLayout=new RelativeLayout(this);
		QQRelativeLayout.setId(404);
		QQRelativeLayout.setBackgroundDrawable(this.getLogoDrawable("user_08.png"));
		LinearLayout.LayoutParams QQRelativeLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Every row gets the same full-width, wrap-height params with a 15 dp top margin, which
		// spaces the rows evenly.
		QQRelativeLayoutParams.setMargins(dip2px(0), dip2px(15), dip2px(0), dip2px(0));
			
		    ImageView qqImage=new ImageView(this);
		    qqImage.setId(1);
			qqImage.setBackgroundDrawable(this.getLogoDrawable("user_05.png"));
			// Icon side is setDefaultDisplay()/30 using integer division before dip2px; for
			// example a value of 720 gives 24, which is then converted to pixels, while any value
			// under 30 gives 0 and hides the icon.
			RelativeLayout.LayoutParams qqImageParams=new RelativeLayout.LayoutParams(dip2px(this.setDefaultDisplay()/30),dip2px(this.setDefaultDisplay()/30));
			qqImageParams.setMargins(dip2px(25), dip2px(15), dip2px(0), dip2px(0));
			// CENTER_VERTICAL takes no anchor; RelativeLayout only checks that the second argument
			// is non-zero, so passing the row id 404 simply switches the rule on.
			qqImageParams.addRule(RelativeLayout.CENTER_VERTICAL,QQRelativeLayout.getId());
			
			TextView QQText=new TextView(this);
			QQText.setId(405);
			QQText.setText("Q  Q号码：");
			QQText.setTextSize(this.setFontSize(60));
			QQText.setGravity(Gravity.CLIP_VERTICAL);
			QQText.setTextColor(Color.WHITE);
			QQText.setPadding(dip2px(0), dip2px(0), dip2px(0), dip2px(0));
			RelativeLayout.LayoutParams QQTextParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Icon, label and edit box are chained left to right with RIGHT_OF, which works only
			// because each of them has a distinct non-zero id set before the rule is added.
			QQTextParams.addRule(RelativeLayout.RIGHT_OF,qqImage.getId());
			QQTextParams.addRule(RelativeLayout.CENTER_VERTICAL,QQRelativeLayout.getId());
			
			QQEdit=new EditText(this);
			QQEdit.setId(403);
			QQEdit.setSingleLine(true);
			QQEdit.setTextSize(this.setFontSize(60));
			// The phone input type brings up a numeric keypad, which suits a QQ number made of
			// digits.
			QQEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			QQEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
			QQEdit.setTextColor(Color.WHITE);
			QQEdit.setHint("请输入QQ号码");
			// Calls length() directly, so uEntity.QQ must not be null here; a non-empty value
			// means the number is already set, so the box shows it and cannot be edited.
			if(SDKInstace.uEntity.QQ.length()>0){													//已经绑定
				QQEdit.setText(SDKInstace.uEntity.QQ);
				QQEdit.setEnabled(false);
				this.BindNum++;
			}
			// Input filters only limit later edits, so a prefilled value longer than 15 characters
			// is kept in full; new input stops at 15.
			QQEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });						//设置允许输入最大字符数量
			QQEdit.setBackgroundDrawable(null);
			QQEdit.setPadding(dip2px(0), dip2px(0), dip2px(0), dip2px(0));
			RelativeLayout.LayoutParams QQEditParams=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			QQEditParams.addRule(RelativeLayout.RIGHT_OF,QQText.getId());
			QQEditParams.addRule(RelativeLayout.CENTER_VERTICAL,QQRelativeLayout.getId());		
				
			TextView xing=new TextView(this);														//必填项
			xing.setId(1102);
			xing.setText("*");
			xing.setTextSize(15);
			xing.setTextColor(Color.RED);
			xing.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(0));
			RelativeLayout.LayoutParams xingParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// ALIGN_PARENT_RIGHT is another anchorless rule, switched on by the non-zero row id,
			// which pins the red star to the row's right edge.
			xingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,QQRelativeLayout.getId());
					
			// Order of addView does not affect placement here, because RelativeLayout resolves
			// RIGHT_OF by id, not by child index.
			QQRelativeLayout.addView(qqImage,qqImageParams);	
			QQRelativeLayout.addView(QQEdit,QQEditParams);
			QQRelativeLayout.addView(QQText,QQTextParams);
			QQRelativeLayout.addView(xing,xingParams);
			
		/**  --------------------------- 邮箱输入框 --------------------------- **/
		RelativeLayout emailRelativeLayout=new RelativeLayout(this);
		emailRelativeLayout.setId(406);
		emailRelativeLayout.setBackgroundDrawable(this.getLogoDrawable("user_08.png"));
		LinearLayout.LayoutParams emailRelativeLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		emailRelativeLayoutParams.setMargins(dip2px(0), dip2px(15), dip2px(0), dip2px(0));
		
		    ImageView emailImage=new ImageView(this);
		    emailImage.setId(2);
			emailImage.setBackgroundDrawable(this.getLogoDrawable("user_03.png"));
			RelativeLayout.LayoutParams emailImageParams=new RelativeLayout.LayoutParams(dip2px(this.setDefaultDisplay()/30),dip2px(this.setDefaultDisplay()/30));
			emailImageParams.setMargins(dip2px(25), dip2px(15), dip2px(0), dip2px(0));
			emailImageParams.addRule(RelativeLayout.CENTER_VERTICAL,emailRelativeLayout.getId());
			
			TextView emailText=new TextView(this);
			emailText.setId(408);
			emailText.setText("电子邮箱：");
			emailText.setGravity(Gravity.CENTER_VERTICAL);
			emailText.setTextSize(this.setFontSize(60));
			emailText.setTextColor(Color.WHITE);
			emailText.setPadding(dip2px(0), dip2px(0), dip2px(0), dip2px(0));
			RelativeLayout.LayoutParams emailTextParams=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			emailTextParams.addRule(RelativeLayout.CENTER_VERTICAL,emailRelativeLayout.getId());
			emailTextParams.addRule(RelativeLayout.RIGHT_OF,emailImage.getId());
			
			emailEdit=new EditText(this);
			emailEdit.setId(407);
			emailEdit.setSingleLine(true);
			emailEdit.setTextSize(this.setFontSize(60));
			emailEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
			emailEdit.setTextColor(Color.WHITE);
			emailEdit.setHint("请输入电子邮箱");	
			// Same prefill rule as the QQ row: a non-empty uEntity.Email locks the box and raises
			// BindNum by one.
			if(SDKInstace.uEntity.Email.length()>0){													//已经绑定
				emailEdit.setText(SDKInstace.uEntity.Email);
				emailEdit.setEnabled(false);
				this.BindNum++;
			}
			// Email input is capped at 20 characters for new typing.
			emailEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });					//设置允许输入最大字符数量
			emailEdit.setPadding(dip2px(0), dip2px(0), dip2px(0), dip2px(0));
			emailEdit.setBackgroundDrawable(null);
			RelativeLayout.LayoutParams emailEditParams=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			emailEditParams.addRule(RelativeLayout.RIGHT_OF,emailText.getId());
			emailEditParams.addRule(RelativeLayout.CENTER_VERTICAL,emailRelativeLayout.getId());
			
			TextView emailXing=new TextView(this);												//必填项
			emailXing.setId(1103);
			emailXing.setText("*");
			emailXing.setTextSize(14);
			emailXing.setTextColor(Color.RED);
			emailXing.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(0));
			RelativeLayout.LayoutParams emailXingParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			emailXingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,emailRelativeLayout.getId());
			
		    // The row children use the same id-based chaining as the QQ row, with emailText to the
		    // right of the icon and emailEdit to the right of emailText.
		    emailRelativeLayout.addView(emailImage,emailImageParams);	
			emailRelativeLayout.addView(emailEdit,emailEditParams);
			emailRelativeLayout.addView(emailText,emailTextParams);	
		
		/**  --------------------------- 姓名输入框 --------------------------- **/
		RelativeLayout nameRelativeLayout=new RelativeLayout(this);
		nameRelativeLayout.setId(412);
		nameRelativeLayout.setBackgroundDrawable(this.getLogoDrawable("user_08.png"));
		LinearLayout.LayoutParams nameRelativeLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		nameRelativeLayoutParams.setMargins(dip2px(0), dip2px(15), dip2px(0), dip2px(0));
		
		   ImageView nameImage=new ImageView(this);
		   nameImage.setId(3);
		   nameImage.setBackgroundDrawable(this.getLogoDrawable("user_09.png"));
		   RelativeLayout.LayoutParams nameImageParams=new RelativeLayout.LayoutParams(dip2px(this.setDefaultDisplay()/30),dip2px(this.setDefaultDisplay()/30));
		   nameImageParams.setMargins(dip2px(25), dip2px(15), dip2px(0), dip2px(0));
		   nameImageParams.addRule(RelativeLayout.CENTER_VERTICAL,nameRelativeLayout.getId());
		   
		   TextView nameText=new TextView(this);
		   nameText.setId(415);
		   nameText.setText("姓        名：");
		   nameText.setTextSize(this.setFontSize(60));
		   nameText.setTextColor(Color.WHITE);
		   nameText.setPadding(dip2px(0), dip2px(0), dip2px(0), dip2px(0));
		   RelativeLayout.LayoutParams nameTextParams=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		   nameTextParams.addRule(RelativeLayout.RIGHT_OF,nameImage.getId());
		   nameTextParams.addRule(RelativeLayout.CENTER_VERTICAL,nameRelativeLayout.getId());
		   
		   nameEdit=new EditText(this);
		   nameEdit.setId(413);
		   nameEdit.setSingleLine(true);
		   nameEdit.setTextSize(this.setFontSize(60));
		   nameEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
		   nameEdit.setTextColor(Color.WHITE);
		   nameEdit.setHint("请输入姓名");
		   // A non-empty RealName locks the box and raises BindNum; the value must be non-null for
		   // length() to work.
		   if(SDKInstace.uEntity.RealName.length()>0){												//已经绑定
			   nameEdit.setText(SDKInstace.uEntity.RealName);
			   nameEdit.setEnabled(false);
			   this.BindNum++;
			}
		   // Name input is capped at 10 characters.
		   nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });					//设置允许输入最大字符数量
		   nameEdit.setPadding(dip2px(0), dip2px(0), dip2px(0), dip2px(0));
		   nameEdit.setBackgroundDrawable(null);
		   RelativeLayout.LayoutParams nameEditParams=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		   nameEditParams.addRule(RelativeLayout.CENTER_VERTICAL,nameRelativeLayout.getId());
		   nameEditParams.addRule(RelativeLayout.RIGHT_OF,nameText.getId());

		   TextView nameXing=new TextView(this);												//必填项
		   nameXing.setId(1105);
		   nameXing.setText("*");
		   nameXing.setTextSize(14);
		   nameXing.setTextColor(Color.RED);
		   nameXing.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(0));
		   RelativeLayout.LayoutParams nameXingParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		   nameXingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,nameRelativeLayout.getId());


		   nameRelativeLayout.addView(nameImage,nameImageParams);	
		   nameRelativeLayout.addView(nameEdit,nameEditParams);
		   nameRelativeLayout.addView(nameText,nameTextParams);	

		
		/**  --------------------------  身份证输入框  ---------------------------- **/
		RelativeLayout idCardRelativeLayout=new RelativeLayout(this);
		idCardRelativeLayout.setId(416);
		idCardRelativeLayout.setBackgroundDrawable(this.getLogoDrawable("user_08.png"));
		LinearLayout.LayoutParams idCardRelativeLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		idCardRelativeLayoutParams.setMargins(dip2px(0), dip2px(15), dip2px(0), dip2px(0));
		
		    ImageView idImage=new ImageView(this);
		    idImage.setId(4);
		    idImage.setBackgroundDrawable(this.getLogoDrawable("user_10.png"));
		    RelativeLayout.LayoutParams idImageParams=new RelativeLayout.LayoutParams(dip2px(this.setDefaultDisplay()/30),dip2px(this.setDefaultDisplay()/30));
		    idImageParams.addRule(RelativeLayout.CENTER_VERTICAL,idCardRelativeLayout.getId());
		    idImageParams.setMargins(dip2px(25), dip2px(15), dip2px(0), dip2px(0));
		    
		    TextView idCardText=new TextView(this);
			idCardText.setId(418);
			idCardText.setText("身份证号：");
			idCardText.setTextSize(this.setFontSize(60));	
			idCardText.setTextColor(Color.WHITE);
			idCardText.setPadding(dip2px(0), dip2px(0), dip2px(0), dip2px(0));
			RelativeLayout.LayoutParams idCardTextParams=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			idCardTextParams.addRule(RelativeLayout.RIGHT_OF,idImage.getId());
			idCardTextParams.addRule(RelativeLayout.CENTER_VERTICAL,idCardRelativeLayout.getId());
			
			idCardEdit=new EditText(this);
			idCardEdit.setId(417);
			idCardEdit.setSingleLine(true);
			idCardEdit.setTextSize(this.setFontSize(60));
			idCardEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
			idCardEdit.setTextColor(Color.WHITE);
			idCardEdit.setHint("请输入身份证号码");
			// A non-empty IDNum locks the box and raises BindNum; this is the last of the four
			// checks, so BindNum is final after this block.
			if(SDKInstace.uEntity.IDNum.length()>0){												//已经绑定
				idCardEdit.setText(SDKInstace.uEntity.IDNum);
				idCardEdit.setEnabled(false);
				this.BindNum++;
			}
			// ID input is capped at 18 characters.
			idCardEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });					//设置允许输入最大字符数量
			idCardEdit.setPadding(dip2px(0), dip2px(0), dip2px(0), dip2px(0));
			idCardEdit.setBackgroundDrawable(null);
			RelativeLayout.LayoutParams idCardEditParams=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			idCardEditParams.addRule(RelativeLayout.CENTER_VERTICAL,idCardRelativeLayout.getId());
			idCardEditParams.addRule(RelativeLayout.RIGHT_OF,idCardText.getId());
			
			TextView idCardXing=new TextView(this);												//必填项
			idCardXing.setId(1106);
			idCardXing.setText("*");
			idCardXing.setTextSize(14);
			idCardXing.setTextColor(Color.RED);
			idCardXing.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(0));
			RelativeLayout.LayoutParams idCardXingParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			idCardXingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,idCardRelativeLayout.getId());
				
			idCardRelativeLayout.addView(idImage,idImageParams);	
			idCardRelativeLayout.addView(idCardEdit,idCardEditParams);
			idCardRelativeLayout.addView(idCardText,idCardTextParams);	
		
		/**  ---------------------------  确认提交按钮  ---------------------------- **/
		Button submit=new Button(this);
		submit.setId(419);
		submit.setTextSize(this.setFontSize(60));						//设置按钮自适应字体大小
		submit.setBackgroundDrawable(this.getLogoDrawable("user_sub.png"));
		submit.setText("确认提交");
		// When all four fields were already set, nothing can be edited, so the button is disabled;
		// with 3 or fewer prefilled it stays active.
		if(this.BindNum==4){
			submit.setEnabled(false);
			submit.setBackgroundDrawable(this.getLogoDrawable("user_sub.png"));
		}
		submit.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams submitParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        submitParams.setMargins(dip2px(40), dip2px(20), dip2px(40), 0);
        submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Empty boxes skip validation and are submitted as empty strings; a filled box
				// must pass its check. Checks run QQ, email, name, ID, and the first failure shows
				// its toast and returns before anything is changed.
				if((QQEdit.getText().toString()!=null&&!QQEdit.getText().toString().equals(""))){
					if(!ValidateUtilImpl.CheckQQ(QQEdit.getText().toString())){			//判断QQ格式
						Toast.makeText(getApplicationContext(), "请输入正确QQ号码！", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if((emailEdit.getText().toString()!=null&&!emailEdit.getText().toString().equals(""))){
					if(!checkEmail(emailEdit.getText().toString())){						//判断邮件格式
						Toast.makeText(getApplicationContext(), "请输入正确的邮箱！", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if((nameEdit.getText().toString()!=null&&!nameEdit.getText().toString().equals(""))){
					if(!ValidateUtilImpl.CheckRealName(nameEdit.getText().toString())){			//判断姓名规则
						Toast.makeText(getApplicationContext(), "请输入正确姓名信息！", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if((idCardEdit.getText().toString()!=null&&!idCardEdit.getText().toString().equals(""))){
					if(!checkIdCard(idCardEdit.getText().toString())){			//判断身份证格式
						Toast.makeText(getApplicationContext(), "请输入正确身份证号码信息！", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// Snapshot taken before uEntity is overwritten, so either callback branch can put
				// all four fields back exactly as they were.
				final String[] OldInfo={SDKInstace.uEntity.QQ,SDKInstace.uEntity.Email,SDKInstace.uEntity.RealName,SDKInstace.uEntity.IDNum};	//提交失败时还原
				// New values go into the shared entity before the request starts, and they stay
				// there only if the server reports success.
				SDKInstace.uEntity.QQ=QQEdit.getText().toString();
				SDKInstace.uEntity.Email=emailEdit.getText().toString();
				SDKInstace.uEntity.RealName=nameEdit.getText().toString();
				SDKInstace.uEntity.IDNum=idCardEdit.getText().toString();
				// The dialog blocks further taps while the request runs; both HttpSuccess and
				// HttpFail cancel it first.
				final Dialog progressDialog=ProgressDialog.show(ImportInfo.this, "提示", "正在与服务器通信...");
				UserHttpBiz.UserInfoUpdate(new HttpDataCallBack()
				{
					@Override
					public void HttpSuccess(String _result){
						progressDialog.cancel();
						// A reply that is not a number becomes -1 and counts as a failure. For
						// example "0" or "5" succeed, while "-2|msg" gives -2 and takes the
						// failure path.
						int SDKResult=ParseInt.ConvertInt(_result, -1);
						if(SDKResult>=0){
							CommonControl.MsgBoxShowOpen("成功", "恭喜您,完善资料操作成功!", ImportInfo.this, MemberCenter.class);
						}else
						{
							SDKInstace.uEntity.QQ=OldInfo[0];
							SDKInstace.uEntity.Email=OldInfo[1];
							SDKInstace.uEntity.RealName=OldInfo[2];
							SDKInstace.uEntity.IDNum=OldInfo[3];
							// A '|' found after the first character means the reply carries a
							// message. For "-2|msg", indexOf gives 2 and split yields ["-2",
							// "msg"], so "msg" is shown. A reply starting with '|' or without one
							// falls to the generic error.
							if(_result.indexOf("|")>0){
								CommonControl.MsgBoxShow("操作失败", _result.split("\\|",-1)[1], ImportInfo.this);
							}
							else{
								CommonControl.ServerTranErrNOErrCode(ImportInfo.this);
							}
						}
					}
					@Override
					public void HttpFail(int ErrCode){
						progressDialog.cancel();
						SDKInstace.uEntity.QQ=OldInfo[0];
						SDKInstace.uEntity.Email=OldInfo[1];
						SDKInstace.uEntity.RealName=OldInfo[2];
						SDKInstace.uEntity.IDNum=OldInfo[3];
						CommonControl.ServerTranError(ErrCode,ImportInfo.this,false);
					}
				});
			}
		});
        
		// Rows are stacked in this order, QQ, email, name, ID, then the button, and the whole
		// column fills the container looked up as id 100.
		linearLayout.addView(QQRelativeLayout,QQRelativeLayoutParams);									//---> 将设计的ui添加进入
		linearLayout.addView(emailRelativeLayout,emailRelativeLayoutParams);
		linearLayout.addView(nameRelativeLayout,nameRelativeLayoutParams);
		linearLayout.addView(idCardRelativeLayout,idCardRelativeLayoutParams);
		linearLayout.addView(submit,submitParams);
		mainLinearLayout.addView(linearLayout,linearLayoutParams);
	}
}
