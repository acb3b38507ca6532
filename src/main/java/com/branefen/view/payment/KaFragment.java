/*
 * Builds a prepaid phone-card top-up screen entirely in code. It shows a summary panel with the
 * chosen face value and the wallet amount derived from it, three carrier buttons, a face-value
 * picker dialog, card number and password fields, a card-rules dialog and a pay button. Each
 * carrier's rules (allowed face values, number and password format and lengths, info text) are
 * parsed from the JSON string PayCenter.CardRuleList into public fields, once when the view is
 * created and again on every carrier tap; the picker, the info dialog and the pay handler all read
 * those fields. The pay handler validates the input, strips the "元" suffix from the chosen value,
 * copies PayType into PayActionControl.pEntity and calls PayHttpBiz.CardPayToAccount. A
 * "code|text" reply either stores the order number and calls GetPayOrderResult(2) or shows the
 * failure text.
 */
package com.branefen.view.payment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.branefen.biz.control.CommonControl;
import com.branefen.biz.control.PayActionControl;
import com.branefen.biz.http.HttpBizBase;
import com.branefen.biz.http.PayHttpBiz;
import com.branefen.callback.HttpDataCallBack;
import com.branefen.core.ParseInt;
import com.branefen.core.SDKInstace;
import com.branefen.view.base.PayBaseFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//卡充界面
public class KaFragment extends PayBaseFragment {

    /**
     * Root view returned by onCreateView; it wraps mainlayout, which holds the scrolling form and
     * the pay button pinned to its bottom.
     */
    LinearLayout backCardLayout;

    /**
     * Shared by both popups: the face-value picker and the card-rules dialog each assign a new
     * AlertDialog here when opened. Their close icons call dismiss on whatever this field holds at
     * click time, so they act on the popup that was created most recently.
     */
    AlertDialog dialog;// 选择面值及充值说明的弹出框
    /**
     * moneyRelativeLayout is the summary panel at the top of the form; bankLayout is the parent of
     * every form section, so the BELOW rules that chain those sections resolve against its
     * children.
     */
    RelativeLayout moneyRelativeLayout,//充值金额的布局
                   bankLayout;
    /**
     * moneyText shows the chosen face value as "N元" and is set again from the picker; productName
     * shows that value multiplied by PayCenter.DisCount, also with the "元" suffix.
     */
    TextView moneyText,//充值金额
            productName;//钱包金额
    /**
     * Display-only field holding the chosen face value as "N元". The pay handler drops its last
     * character to get the amount it sends, so the text must always end with exactly one suffix
     * character.
     */
    EditText money;
    /**
     * Both fields are read only when the pay button is tapped; the checks there run against the
     * rule fields loaded for the current carrier.
     */
    EditText txtCardNo,//卡号
        txtCardPwd;//卡密码

    /**
     * Pinned to the bottom of mainlayout, outside the ScrollView, so it stays visible while the
     * form scrolls.
     */
    Button payMoneyBtn;

    boolean flag = true;

    //默认用移动的卡充，记录卡充时提交到服务器的参数
    public int PayType = 4;
    /**
     * Set together with PayType by the carrier buttons: 4 with "SZX", 6 with "TELECOM", 5 with
     * "UNICOM". PayType doubles as the ID looked up in CardRuleList, and FrpID is passed to
     * CardPayToAccount to name the carrier.
     */
    public String FrpID = "SZX";

    //记录从服务器返回的东西
    public String CardValue;
    /**
     * Comma split of CardValue; for example "10,30,50" yields three entries and so three rows in
     * the picker. Every entry must parse as an int, because picking a row runs Integer.parseInt on
     * it.
     */
    public String[] CardValueArray;//金额的数组
    /**
     * "Int" makes the pay handler demand digits only through a regex, "String" checks only the
     * length, and any other value leaves just the non-empty check.
     */
    public String cardType;
    /**
     * Inclusive length bounds for the card number; when cardSmall equals cardBig the number must
     * have exactly that length.
     */
    public int cardSmall ;
    public int cardBig;
    /**
     * pwdType, pwdSmall and pwdBig apply to the password with the same rules as cardType,
     * cardSmall and cardBig apply to the card number.
     */
    public String pwdType;
    public int pwdSmall;
    public int pwdBig;
    /**
     * May contain the two characters backslash and n; the info dialog turns each such pair into a
     * real line break before showing it.
     */
    public String CardInfo;//充值说明
    /**
     * Shown as the first line of the card-rules dialog, above CardInfo.
     */
    public String CardName;//名称

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Loads the rule for the default carrier (ID 4), then builds every view. Most views are
     * created and configured first and attached to their parents near the end; that order is
     * allowed because RelativeLayout resolves its BELOW and RIGHT_OF rules when it measures, not
     * when a child is added.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try {
            // Throws JSONException if the string is not valid JSON, lacks "CardRuleList", or an
            // entry lacks one of the read keys. The catch only logs, so fields assigned before the
            // throw keep their new values and the rest keep whatever they held before.
            JSONArray jsonArray =  new JSONObject(PayCenter.CardRuleList).getJSONArray("CardRuleList");
                for (int i = 0;i < jsonArray.length();i ++ ) {
                    JSONObject cardRuleJsonObject = jsonArray.getJSONObject(i);
                    // Matches the default PayType of 4. The loop never breaks, so if two entries
                    // share the ID the later one wins; if none matches, no field is assigned.
                    if (cardRuleJsonObject.getInt("ID") == 4){
                        CardValue = cardRuleJsonObject.getString("CardValue");
                        // Example: CardValue "10,20,50" gives {"10","20","50"}; an empty CardValue
                        // gives one empty entry, which would later fail Integer.parseInt when that
                        // row is picked.
                        CardValueArray = CardValue.split(",");
                        cardType = cardRuleJsonObject.getString("CardNoType");
                        cardSmall = cardRuleJsonObject.getInt("CardNoMinLen");
                        cardBig = cardRuleJsonObject.getInt("CardNoMaxLen");
                        pwdType = cardRuleJsonObject.getString("CardPwdType");
                        pwdSmall = cardRuleJsonObject.getInt("CardPwdMinLen");
                        pwdBig = cardRuleJsonObject.getInt("CardPwdMaxLen");
                        CardInfo = cardRuleJsonObject.getString("CardInfo");
                        CardName = cardRuleJsonObject.getString("Name");
                    }
                }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        backCardLayout = new LinearLayout(getActivity());
        backCardLayout.setId(0x5dc);
        // Bottom padding on the root leaves a gap below the pay button.
        backCardLayout.setPadding(0, 0, 0, dip2px(10));

        RelativeLayout fl = new RelativeLayout(getActivity());
        //卡充布局
        RelativeLayout mainlayout = new RelativeLayout(getActivity());
        mainlayout.setId(0x4ba);
        // Fills the root; its two children are the ScrollView and the pay button aligned to its
        // bottom.
        RelativeLayout.LayoutParams mainlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //最外侧的主滚动条
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.setId(0x524);
        // The 50 bottom padding lets the last form rows scroll up above the pay button, which
        // overlaps the bottom of this view.
        scrollView.setPadding(dip2px(0), dip2px(0), dip2px(0), dip2px(50));
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //卡充内容布局
        LinearLayout scrollLinearLayout = new LinearLayout(getActivity());
        scrollLinearLayout.setId(0x4C0);
        LinearLayout.LayoutParams scrollLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The inner LinearLayout is the ScrollView's single child; bankLayout, holding every
            // form section, is added to it near the end of this method.
            scrollView.addView(scrollLinearLayout, scrollLinearLayoutParams);//向滚动条内添加布局

            //卡充及选择按钮布局
        bankLayout = new RelativeLayout(getActivity());//卡充及充值方式按钮的最外侧布局
        bankLayout.setId(0x5e3);
        RelativeLayout.LayoutParams bankParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            //充值金额布局
        moneyRelativeLayout = new RelativeLayout(getActivity());//充值金额的布局
        moneyRelativeLayout.setId(0x4b1);
        moneyRelativeLayout.setPadding(dip2px(5), dip2px(10),dip2px(0),dip2px(10));
        // Background images are loaded by file name through the inherited getLogoDrawable helper;
        // every other drawable in this screen is loaded the same way.
        moneyRelativeLayout.setBackgroundDrawable(getLogoDrawable("zhifu_content_bg.png"));
        RelativeLayout.LayoutParams moneyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        moneyLayoutParams.setMargins(dip2px(20), dip2px(10), dip2px(10), dip2px(10));//设置布局边距
        //充值金额
        moneyText = new TextView(getActivity());
        moneyText.setId(0x5de);
        // Starting face value. The initial text of the money field is derived from this string by
        // stripping its last character and parsing the rest as an int.
        moneyText.setText("10" + "元");
        moneyText.setTextSize(0,setFontSize(40));
        moneyText.setTextSize(setFontSize(100));
        moneyText.setTextColor(0xfff0831a);
        RelativeLayout.LayoutParams moneytextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        RelativeLayout userRelativeLayout = new RelativeLayout(getActivity());//用户信息最外侧布局
        userRelativeLayout.setId(0x6dc);
        RelativeLayout.LayoutParams userParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // moneyText is attached to moneyRelativeLayout only near the end of this method, but the
        // BELOW rule still resolves because both are children of the same RelativeLayout when it
        // is laid out.
        userParams.addRule(RelativeLayout.BELOW, moneyText.getId());//在金额的下边
        moneyRelativeLayout.addView(userRelativeLayout, userParams);

            TextView userText = new TextView(getActivity());//提示用户
            userText.setId(0x6dd);
            userText.setTextColor(0xffffffff);
            userText.setText("用户：");
            userText.setTextSize(setFontSize(110));
            RelativeLayout.LayoutParams userTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            userRelativeLayout.addView(userText, userTextParams);
            // Setting margins after addView still takes effect, because the view keeps this same
            // params object and reads it at the next layout pass.
            userTextParams.setMargins(0,dip2px(10),0,0);//边距
            TextView userName = new TextView(getActivity());//用户名
            userName.setId(0x6de);
            // Read once when the view is built; a later change to SDKInstace.uEntity.UserName is
            // not reflected here.
            userName.setText(SDKInstace.uEntity.UserName);
            userName.setTextColor(0xffffffff);
            userName.setTextSize(setFontSize(110));
            RelativeLayout.LayoutParams userNameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            userNameParams.addRule(RelativeLayout.RIGHT_OF, userText.getId());//在用户后边
            userRelativeLayout.addView(userName, userNameParams);
            userNameParams.setMargins(0,dip2px(10),dip2px(10),0);//边距
            TextView productText = new TextView(getActivity());//提示钱包金额
            productText.setId(0x6df);
            productText.setText("钱包金额：");
            productText.setTextColor(0xffffffff);
            productText.setTextSize(setFontSize(110));
            RelativeLayout.LayoutParams productTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            productTextParams.addRule(RelativeLayout.RIGHT_OF, userName.getId());//在用户名的右边
            userRelativeLayout.addView(productText, productTextParams);
            productTextParams.setMargins(0,dip2px(10),0,0);//边距
            productName = new TextView(getActivity());//钱包金额
            productName.setId(0x6e0);
            // %.0f needs a floating-point argument and rounds to a whole number. For example, with
            // a DisCount of 2 the starting 10 yields "20元".
            productName.setText(String.format("%.0f",10 * PayCenter.DisCount) + "元");
            productName.setTextColor(0xffffffff);
            productName.setTextSize(setFontSize(110));
            RelativeLayout.LayoutParams productNameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            productNameParams.addRule(RelativeLayout.RIGHT_OF, productText.getId());//在提示的右边
            productNameParams.setMargins(0,dip2px(10),0,0);//边距
            userRelativeLayout.addView(productName, productNameParams);


        ImageView image1 = new ImageView(getActivity());//展开箭头
        image1.setId(0x517);
        image1.setBackgroundDrawable(getLogoDrawable("expand.png"));
        RelativeLayout.LayoutParams imageParams1 = new RelativeLayout.LayoutParams(dip2px(setDefaultDisplay() /  80),dip2px(setDefaultDisplay() /  80));
        imageParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, moneyRelativeLayout.getId());
        imageParams1.topMargin = dip2px(25);
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (  flag == true ){
                    image1.setBackgroundDrawable(getLogoDrawable("shouqi.png"));
                    userRelativeLayout.setVisibility(RelativeLayout.VISIBLE);
                    userText.setVisibility(RelativeLayout.VISIBLE);
                    userName.setVisibility(RelativeLayout.VISIBLE);
                    productText.setVisibility(RelativeLayout.VISIBLE);
                    productName.setVisibility(RelativeLayout.VISIBLE);
                    flag = false;
                }else {
                    image1.setBackgroundDrawable(getLogoDrawable("expand.png"));
                    userRelativeLayout.setVisibility(RelativeLayout.GONE);
                    userText.setVisibility(RelativeLayout.GONE);
                    userName.setVisibility(RelativeLayout.GONE);
                    productText.setVisibility(RelativeLayout.GONE);
                    productName.setVisibility(RelativeLayout.GONE);
                    flag = true;
                }
            }
        });
        ImageView image2 = new ImageView(getActivity());//保障图标
        // Placed at the right edge and vertical centre of the summary panel. For RelativeLayout's
        // boolean rules such as ALIGN_PARENT_RIGHT and CENTER_VERTICAL, the non-zero id passed as
        // the second argument simply switches the rule on.
        image2.setId(0x518);
        image2.setPadding(0,dip2px(10),0,0);
        image2.setBackgroundDrawable(getLogoDrawable("baozhang.png"));
        RelativeLayout.LayoutParams imageParams2 = new RelativeLayout.LayoutParams(dip2px(setDefaultDisplay() /  60),dip2px(setDefaultDisplay() /  60));
        imageParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, moneyRelativeLayout.getId());
        imageParams2.addRule(RelativeLayout.CENTER_VERTICAL, moneyRelativeLayout.getId());
        imageParams2.rightMargin = dip2px(10);//边距
        //选择运营商
        LinearLayout	selectPMStyle = new LinearLayout(getActivity());//可供选择的支付方式的最外侧布局
        selectPMStyle.setId(0x60d);
        // The row height is setDefaultDisplay2() divided by 14 and is passed as raw pixels, not
        // through dip2px, unlike the margins beside it.
        RelativeLayout.LayoutParams selectPMStyleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, setDefaultDisplay2() / 14);
        selectPMStyleParams.setMargins(dip2px(20), dip2px(0), dip2px(15), dip2px(10));//设置布局整体的边距
        selectPMStyleParams.addRule(RelativeLayout.BELOW, moneyRelativeLayout.getId());//先放在充值金额布局的下边
            Button selectYiDongBtn = new Button(getActivity());
            selectYiDongBtn.setText("移动卡");
            selectYiDongBtn.setTextColor(Color.WHITE);
            selectYiDongBtn.setTextSize(setFontSize(120));
            // A width of 0 with weight 1 on all three buttons splits the row into equal thirds;
            // the middle button's left and right margins of 10 make the gaps between them.
            LinearLayout.LayoutParams selectYiDongBtnParams = new LinearLayout.LayoutParams(dip2px(0), LinearLayout.LayoutParams.WRAP_CONTENT);
            selectYiDongBtn.setPadding(0, dip2px(5), 0, dip2px(5));
            selectYiDongBtnParams.weight = 1;
            // Orange marks the selected carrier and blue the others. The mobile button starts
            // orange to match the default PayType of 4 loaded in onCreateView.
            selectYiDongBtn.setBackgroundColor(Color.parseColor("#ec811a"));
            Button selectDianXinBtn = new  Button(getActivity());
            selectDianXinBtn.setText("电信卡");
            selectDianXinBtn.setTextColor(Color.WHITE);
            selectDianXinBtn.setTextSize(setFontSize(120));
            LinearLayout.LayoutParams selectDianXinBtnParams = new LinearLayout.LayoutParams(dip2px(0), LinearLayout.LayoutParams.WRAP_CONTENT);
            selectDianXinBtnParams.leftMargin = dip2px(10);//边距
            selectDianXinBtnParams.rightMargin = dip2px(10);//边距
            selectDianXinBtnParams.weight = 1;
            selectDianXinBtn.setPadding(0, dip2px(5), 0, dip2px(5));
            selectDianXinBtn.setBackgroundColor(Color.parseColor("#537bff"));
            Button selectLianTongBtn = new  Button(getActivity());
            selectLianTongBtn.setText("联通卡");
            selectLianTongBtn.setTextColor(Color.WHITE);
            selectLianTongBtn.setTextSize(setFontSize(120));
            LinearLayout.LayoutParams selectLianTongBtnParams = new LinearLayout.LayoutParams(dip2px(0), LinearLayout.LayoutParams.WRAP_CONTENT);
            selectLianTongBtn.setBackgroundColor(Color.parseColor("#537bff"));
            selectLianTongBtnParams.weight = 1;
            selectLianTongBtn.setPadding(0, dip2px(5), 0, dip2px(5));
            selectPMStyle.addView(selectYiDongBtn, selectYiDongBtnParams);//将按钮放入布局中
            selectPMStyle.addView(selectDianXinBtn, selectDianXinBtnParams);//将按钮放入布局中
            selectPMStyle.addView(selectLianTongBtn, selectLianTongBtnParams);//将按钮放入布局中
            //移动选择按钮
                selectYiDongBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches to the mobile card: sets the PayType and FrpID pair, recolours
                        // the three buttons and reloads rule ID 4. The money field and moneyText
                        // are left as they are, so the face value picked earlier carries over to
                        // the new carrier.
                        PayType = 4;
                        FrpID = "SZX";
                        selectYiDongBtn.setBackgroundColor(Color.parseColor("#ec811a"));
                        selectDianXinBtn.setBackgroundColor(Color.parseColor("#537bff"));
                        selectLianTongBtn.setBackgroundColor(Color.parseColor("#537bff"));
                        try {
                            // Same parse-and-assign as in onCreateView, with the same
                            // partial-update behaviour if a key is missing.
                            JSONArray jsonArray =  new JSONObject(PayCenter.CardRuleList).getJSONArray("CardRuleList");
                                for (int i = 0;i < jsonArray.length();i ++ ) {
                                    JSONObject cardRuleJsonObject = jsonArray.getJSONObject(i);
                                    if (cardRuleJsonObject.getInt("ID") == 4){
                                        CardValue = cardRuleJsonObject.getString("CardValue");
                                        CardValueArray = CardValue.split(",");
                                        cardType = cardRuleJsonObject.getString("CardNoType");
                                        cardSmall = cardRuleJsonObject.getInt("CardNoMinLen");
                                        cardBig = cardRuleJsonObject.getInt("CardNoMaxLen");
                                        pwdType = cardRuleJsonObject.getString("CardPwdType");
                                        pwdSmall = cardRuleJsonObject.getInt("CardPwdMinLen");
                                        pwdBig = cardRuleJsonObject.getInt("CardPwdMaxLen");
                                        CardInfo = cardRuleJsonObject.getString("CardInfo");
                                        CardName = cardRuleJsonObject.getString("Name");

                                    }
                                }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            //电信选择按钮
                selectDianXinBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Telecom card: rule ID 6, sent as "TELECOM". The rest of the handler
                        // follows the same steps as the mobile button.
                        PayType = 6;
                        FrpID = "TELECOM";
                        selectYiDongBtn.setBackgroundColor(Color.parseColor("#537bff"));
                        selectDianXinBtn.setBackgroundColor(Color.parseColor("#ec811a"));
                        selectLianTongBtn.setBackgroundColor(Color.parseColor("#537bff"));
                        try {
                            JSONArray jsonArray =  new JSONObject(PayCenter.CardRuleList).getJSONArray("CardRuleList");
                            for (int i = 0;i < jsonArray.length();i ++ ) {
                                JSONObject cardRuleJsonObject = jsonArray.getJSONObject(i);
                                // Only the entry whose ID is 6 is copied; if none matches, the
                                // previous carrier's rules stay in place.
                                if (cardRuleJsonObject.getInt("ID") == 6){
                                    CardValue = cardRuleJsonObject.getString("CardValue");
                                    CardValueArray = CardValue.split(",");
                                    cardType = cardRuleJsonObject.getString("CardNoType");
                                    cardSmall = cardRuleJsonObject.getInt("CardNoMinLen");
                                    cardBig = cardRuleJsonObject.getInt("CardNoMaxLen");
                                    pwdType = cardRuleJsonObject.getString("CardPwdType");
                                    pwdSmall = cardRuleJsonObject.getInt("CardPwdMinLen");
                                    pwdBig = cardRuleJsonObject.getInt("CardPwdMaxLen");
                                    CardInfo = cardRuleJsonObject.getString("CardInfo");
                                    CardName = cardRuleJsonObject.getString("Name");

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            //联通选择按钮
                selectLianTongBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unicom card: rule ID 5, sent as "UNICOM". The rest of the handler
                        // follows the same steps as the mobile button.
                        PayType = 5;
                        FrpID = "UNICOM";
                        selectYiDongBtn.setBackgroundColor(Color.parseColor("#537bff"));
                        selectDianXinBtn.setBackgroundColor(Color.parseColor("#537bff"));
                        selectLianTongBtn.setBackgroundColor(Color.parseColor("#ec811a"));
                        try {
                            JSONArray jsonArray =  new JSONObject(PayCenter.CardRuleList).getJSONArray("CardRuleList");
                            for (int i = 0;i < jsonArray.length();i ++ ) {
                                JSONObject cardRuleJsonObject = jsonArray.getJSONObject(i);
                                // Only the entry whose ID is 5 is copied; if none matches, the
                                // previous carrier's rules stay in place.
                                if (cardRuleJsonObject.getInt("ID") == 5){
                                    CardValue = cardRuleJsonObject.getString("CardValue");
                                    CardValueArray = CardValue.split(",");
                                    cardType = cardRuleJsonObject.getString("CardNoType");
                                    cardSmall = cardRuleJsonObject.getInt("CardNoMinLen");
                                    cardBig = cardRuleJsonObject.getInt("CardNoMaxLen");
                                    pwdType = cardRuleJsonObject.getString("CardPwdType");
                                    pwdSmall = cardRuleJsonObject.getInt("CardPwdMinLen");
                                    pwdBig = cardRuleJsonObject.getInt("CardPwdMaxLen");
                                    CardInfo = cardRuleJsonObject.getString("CardInfo");
                                    CardName = cardRuleJsonObject.getString("Name");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


        //选择面值布局
        RelativeLayout payMoney = new RelativeLayout(getActivity());
        payMoney.setId(0x5f3);
        // Making the whole row clickable lets a tap anywhere on it, label and arrow included, open
        // the face-value picker defined below.
        payMoney.setClickable(true);
        payMoney.setBackgroundDrawable(getLogoDrawable("input_ca_num.png"));
        RelativeLayout.LayoutParams payMoneyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, setDefaultDisplay2() / 12);
        payMoneyParams.addRule(RelativeLayout.BELOW, selectPMStyle.getId());//在选择支付方式的下边
        payMoneyParams.setMargins(dip2px(20), dip2px(0), dip2px(15), dip2px(0));//设置布局的边距

            //面值二字
            TextView mianZhi = new TextView(getActivity());
            mianZhi.setId(0x640);
            mianZhi.setText("面   值：");
            mianZhi.setTextColor(0xffffffff);
            mianZhi.setGravity(Gravity.CENTER_VERTICAL);
            mianZhi.setTextSize(setFontSize(120));
            RelativeLayout.LayoutParams mianZhiParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mianZhiParams.addRule(RelativeLayout.CENTER_VERTICAL,payMoney.getId());//设为竖直居中
            mianZhiParams.setMargins(dip2px(10), dip2px(8), dip2px(0), dip2px(0));
            payMoney.addView(mianZhi,mianZhiParams);
            //选择的金额
            money = new EditText(getActivity());
            money.setId(0x5e1);
            // Example: moneyText "10元" becomes "10" after substring, and parseInt gives 10.
            String payMoneyStr = moneyText.getText().toString();
            int moneyNum = Integer.parseInt(payMoneyStr.substring(0,payMoneyStr.length() - 1));
            // Rounds the starting value up to the next tier among 10, 20, 30, 50, 100, 300 and
            // 500. For example, 10 gives "10元" and 25 would give "30元". A value above 500 matches
            // no branch, so the field is left empty.
            if (moneyNum <= 10){
                money.setText("10元");
            }
            if ( moneyNum > 10 && moneyNum <= 20 ){
                money.setText("20元");
            }
            if ( moneyNum > 20 && moneyNum <= 30 ){
                money.setText("30元");
            }
            if ( moneyNum > 30 && moneyNum <= 50 ){
                money.setText("50元");
            }
            if ( moneyNum > 50 && moneyNum <= 100 ){
                money.setText("100元");
            }
            if ( moneyNum > 100 && moneyNum <= 300 ){
                money.setText("300元");
            }
            if ( moneyNum > 300 && moneyNum <= 500 ){
                money.setText("500元");
            }
            // With no background and setEnabled(false) the EditText cannot be typed into; only the
            // picker rows change its text.
            money.setBackgroundDrawable(null);
            money.setEnabled(false);
            money.setTextSize(setFontSize(120));
            money.setTextColor(0xffffffff);
            money.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams moneyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            moneyParams.addRule(RelativeLayout.RIGHT_OF,mianZhi.getId());//在面值的右边
            moneyParams.addRule(RelativeLayout.CENTER_VERTICAL,payMoney.getId());//设为竖直居中
            money.setPadding(dip2px(5), dip2px(0), dip2px(0), dip2px(0));
            payMoney.addView(money, moneyParams);
            //右侧箭头
           ImageView downImg = new ImageView(getActivity());
            downImg.setId(0x6e7);
            downImg.setBackgroundDrawable(getLogoDrawable("right.png"));
            RelativeLayout.LayoutParams downParams = new RelativeLayout.LayoutParams(dip2px(15),dip2px(12));
            downParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,payMoney.getId());
            downParams.addRule(RelativeLayout.CENTER_VERTICAL,payMoney.getId());
            downParams.setMargins(0,0,dip2px(10),0);
            payMoney.addView(downImg, downParams);
            // The picker is rebuilt from the current CardValueArray on every tap, so it always
            // lists the face values of the carrier that was selected most recently.
            payMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout listRelativeLayout = new RelativeLayout(getActivity());
                    listRelativeLayout.setId(0x640);
                    RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    listParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    //选择框
                    RelativeLayout bodyMoney = new RelativeLayout(getActivity());
                    bodyMoney.setId(0x5dd);
                    bodyMoney.setBackgroundColor(0xFFFFFFFF);
                    bodyMoney.setBackgroundDrawable(getLogoDrawable("select_money.jpg"));
                    // Fixed 220 by 300 box centred in a full-size container, which becomes the
                    // content of the dialog window.
                    RelativeLayout.LayoutParams bodyMoneyParams = new RelativeLayout.LayoutParams(dip2px(220), dip2px(300));
                    bodyMoneyParams.addRule(RelativeLayout.CENTER_IN_PARENT,listRelativeLayout.getId());//设为在父类最中间
                    ScrollView scrollView = new ScrollView(getActivity());
                    RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // The rows are wrapped in a ScrollView so that lists longer than the 300-high
                    // box can scroll.
                    bodyMoney.addView(scrollView,scrollViewParams);
                        //金额选择
                        RelativeLayout selectMoney = new RelativeLayout(getActivity());
                        selectMoney.setId(0x641);
                        selectMoney.setBackgroundColor(0xFFFFFFFF);
                        selectMoney.setBackgroundDrawable(getLogoDrawable("select_money.jpg"));
                        RelativeLayout.LayoutParams selectMoneyParams = new RelativeLayout.LayoutParams(dip2px(220), dip2px(300));
                        selectMoneyParams.addRule(RelativeLayout.CENTER_IN_PARENT,listRelativeLayout.getId());//设在在父容器的中间
                        ImageView textimage = new ImageView(getActivity());//标题
                        textimage.setId(0x642);
                        textimage.setBackgroundDrawable(getLogoDrawable("titi.png"));
                        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(dip2px(123),dip2px(19));
                        textParams.setMargins(dip2px(10), dip2px(10), 0, dip2px(10));
                        selectMoney.addView(textimage,textParams);
                        ImageView closeImage = new ImageView(getActivity());//关闭按钮
                        closeImage.setId(0x643);
                        closeImage.setBackgroundDrawable(getLogoDrawable("x.png"));
                        RelativeLayout.LayoutParams closeImageParams = new RelativeLayout.LayoutParams(dip2px(25),dip2px(25));
                        closeImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,selectMoney.getId());//设置在父类的右边
                        closeImageParams.setMargins(dip2px(0), dip2px(10), dip2px(10), dip2px(0));//设置按钮在右上角的边距
                        selectMoney.addView(closeImage,closeImageParams);
                        closeImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the picker through the shared dialog field, which still
                                // holds this picker at that moment.
                                dialog.dismiss();
                            }
                        });
                        LinearLayout moneyLinLayout = new LinearLayout(getActivity());
                        RelativeLayout.LayoutParams moneyLinLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        moneyLinLayout.setOrientation(LinearLayout.VERTICAL);//设置垂直布局
                        moneyLinLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,selectMoney.getId());//设为水平居中
                        moneyLinLayoutParams.addRule(RelativeLayout.BELOW,textimage.getId());//设在文字的下边
                        selectMoney.addView(moneyLinLayout,moneyLinLayoutParams);
                        // Builds one row per face value. CardValueArray must be non-null here,
                        // meaning a rule matching the current carrier has been loaded; otherwise
                        // the loop throws.
                        for (int i = 0; i < CardValueArray.length; i++){
                            final String moneyV = CardValueArray[i];
                            // A transparent 5-high spacer is added before every row.
                            View view = new View(getActivity());
                            view.setId(0x6a4);
                            view.setBackgroundColor(Color.parseColor("#00000000"));
                            RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,dip2px(5));
                            moneyLinLayout.addView(view,viewParams);
                            RelativeLayout moneyNum = new RelativeLayout(getActivity());
                            // Every row reuses the same ids for its container, number, text and
                            // icon. This works because RIGHT_OF resolves only among the children
                            // of each row's own RelativeLayout.
                            moneyNum.setId(0x64a);
                            moneyNum.setClickable(true);//设置可被点击
                            RelativeLayout.LayoutParams moneyNumParams = new RelativeLayout.LayoutParams(dip2px(201), dip2px(27));
                            moneyNumParams.topMargin = dip2px(20);//设置布局的边距
                            moneyNum.setBackgroundDrawable(getLogoDrawable("select_num_bg.png"));
                            moneyNumParams.setMargins(dip2px(10), dip2px(10), dip2px(10), dip2px(5));//设置布局整体的边距
                            moneyNumParams.addRule(RelativeLayout.BELOW,textimage.getId());//设在文字的下边
                            moneyLinLayout.addView(moneyNum, moneyNumParams);
                            final TextView num = new TextView(getActivity());//面值数字
                            num.setId(0x64b);
                            num.setText(moneyV);
                            RelativeLayout.LayoutParams numParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            numParams.setMargins(dip2px(10), dip2px(5), dip2px(0), dip2px(0));//设置边距
                            moneyNum.addView(num, numParams);
                            TextView moneyT = new TextView(getActivity());//元
                            moneyT.setText("元");
                            RelativeLayout.LayoutParams moneyTParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            moneyTParams.addRule(RelativeLayout.RIGHT_OF, num.getId());
                            moneyTParams.setMargins(dip2px(10), dip2px(5), dip2px(0), dip2px(0));//设置边距
                            moneyNum.addView(moneyT, moneyTParams);
                            final ImageView selectImage = new ImageView(getActivity());//选中图标
                            selectImage.setId(0x64c);
                            // Pre-marks the row that matches the current choice. For example,
                            // money "30元" and moneyV "30" give the select_btn1 icon, and every
                            // other row gets select_btn2.
                            if (money.getText().toString().equals(moneyV + "元")){
                                selectImage.setBackgroundDrawable(getLogoDrawable("select_btn1.png"));
                            }else{
                                selectImage.setBackgroundDrawable(getLogoDrawable("select_btn2.png"));
                            }
                            RelativeLayout.LayoutParams selectImageParams = new RelativeLayout.LayoutParams(dip2px(18), dip2px(18));
                            selectImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,moneyNum.getId());//设置在父类的右边
                            selectImageParams.setMargins(dip2px(0), dip2px(5), dip2px(10), dip2px(0));//设置边距
                            moneyNum.addView(selectImage, selectImageParams);
                            moneyNum.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only this row's icon is changed, but the dialog closes right
                                    // after and the next open rebuilds every row from the money
                                    // text, so the marks stay consistent.
                                    selectImage.setBackgroundDrawable(getLogoDrawable("select_btn1.png"));
                                    money.setText(num.getText() + "元");
                                    moneyText.setText(num.getText() + "元");
                                    // Updates the wallet amount with the same formula as the
                                    // initial one. For example, "50" with a DisCount of 2 gives
                                    // "100元". A non-integer entry such as "10.5" makes parseInt
                                    // throw at this point.
                                    productName.setText(String.format("%.0f",Integer.parseInt(num.getText().toString()) * PayCenter.DisCount) + "元");
                                    dialog.dismiss();
                                }
                            });

                        }

                    scrollView.addView(selectMoney, selectMoneyParams);

                    listRelativeLayout.addView(bodyMoney, bodyMoneyParams);
                    // show() is called before setContentView because AlertDialog installs its own
                    // layout when it is first shown. Replacing the window content afterwards
                    // ensures the custom view is the one displayed.
                    dialog = new AlertDialog.Builder(getActivity()).create();// 自定义布局的对话框
                    dialog.show();
                    Window window = dialog.getWindow();    // 此处可以设置dialog显示的位置
                    // Clears FLAG_ALT_FOCUSABLE_IM on the window that AlertDialog created, which
                    // changes how the window interacts with the soft keyboard.
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    window.setContentView(listRelativeLayout, listParams);// 设置参数
                    // Makes the window span the screen width and wrap its height; the 220 by 300
                    // picker box is centred inside it.
                    window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.CENTER);// 居中显示

                }
            });


        //卡号布局
        RelativeLayout frameLayout1 = new RelativeLayout(getActivity());
        frameLayout1.setId(0x5e3);
        frameLayout1.setBackgroundDrawable(getLogoDrawable("input_ca_num.png"));
        // Same height rule as the other input rows: setDefaultDisplay2() divided by 12, in raw
        // pixels.
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, setDefaultDisplay2() / 12);
        frameParams.addRule(RelativeLayout.BELOW, payMoney.getId());//在选择面值布局的下边
        frameParams.setMargins(dip2px(20), dip2px(5), dip2px(15), 0);//设置布局的边距

        RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView accountTip = new TextView(getActivity());//卡号二字
        accountTip.setId(0x5e4);
        // Disabling the label only changes its look; it stays a static caption to the left of the
        // input.
        accountTip.setEnabled(false);
        accountTip.setTextSize(setFontSize(120));
        accountTip.setText("卡   号：");
        accountTip.setTextColor(0xffffffff);
        txtParams.setMargins(dip2px(10), dip2px(0), dip2px(0), dip2px(0));//边距
        txtParams.addRule(RelativeLayout.CENTER_VERTICAL, frameLayout1.getId());//设为竖直居中
        RelativeLayout.LayoutParams editviewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtCardNo = new EditText(getActivity());
        txtCardNo.setBackgroundDrawable(null);
        // Single-line mode keeps the card number on one line inside the fixed-height row.
        txtCardNo.setSingleLine(true);
        txtCardNo.setId(0x5ea);
        txtCardNo.setTextSize(setFontSize(120));
        txtCardNo.setTextColor(0xffffffff);
        txtCardNo.setHint("请输入卡号");
        // MATCH_PARENT width together with RIGHT_OF the label makes the input fill the rest of the
        // row after the caption.
        editviewParams.addRule(RelativeLayout.RIGHT_OF, accountTip.getId());//在卡号二字的右边
        txtCardNo.setPadding(dip2px(5), dip2px(0), dip2px(10), dip2px(0));
        editviewParams.addRule(RelativeLayout.CENTER_VERTICAL, frameLayout1.getId());//设为竖直居中
        frameLayout1.addView(accountTip, txtParams);
        frameLayout1.addView(txtCardNo, editviewParams);

        RelativeLayout frameLayout2 = new RelativeLayout(getActivity());
        frameLayout2.setId(0x5f8);
        frameLayout2.setBackgroundDrawable(getLogoDrawable("input_ca_num.png"));
        RelativeLayout.LayoutParams frameParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, setDefaultDisplay2() / 12);
        frameParams2.addRule(RelativeLayout.BELOW,  frameLayout1.getId());
        frameParams2.setMargins(dip2px(20), dip2px(5), dip2px(15), 0);//设置布局的边距
        //密码布局
        RelativeLayout.LayoutParams passwordParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        TextView passwordTip = new TextView(getActivity());//密码二字
        passwordTip.setId(0x5f9);
        passwordTip.setEnabled(false);
        passwordTip.setTextSize(setFontSize(120));
        passwordTip.setText("密   码：");
        passwordTip.setTextColor(0xffffffff);
        passwordParams.setMargins(dip2px(10), dip2px(0), dip2px(0), dip2px(0));//边距
        passwordParams.addRule(RelativeLayout.CENTER_VERTICAL, frameLayout2.getId());//设在竖直居中
         RelativeLayout.LayoutParams passwordEditParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtCardPwd = new EditText(getActivity());
        txtCardPwd.setBackgroundDrawable(null);
       // TEXT with the PASSWORD variation masks the characters as they are typed. The full text
       // keyboard is shown even when the rule only allows digits, and the digit check happens
       // later in the pay handler.
       txtCardPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置输入框属性为文本密码
        txtCardPwd.setSingleLine(true);
        txtCardPwd.setId(0x5fa);
        txtCardPwd.setTextSize(setFontSize(120));
        txtCardPwd.setTextColor(0xffffffff);
        txtCardPwd.setHint("请输入密码");
        passwordEditParams.addRule(RelativeLayout.CENTER_VERTICAL, frameLayout2.getId());//设在竖直居中
        txtCardPwd.setPadding(dip2px(5), dip2px(0), dip2px(10), dip2px(0));
        passwordEditParams.addRule(RelativeLayout.RIGHT_OF, passwordTip.getId());//在密码二字的右边
        frameLayout2.addView(passwordTip,passwordParams);
        frameLayout2.addView(txtCardPwd,passwordEditParams);

        //提示
        TextView payTip = new TextView(getActivity());
        // Static notice that any card value above the amount charged to the game stays stored on
        // the card.
        payTip.setText("当充值卡面值高于充值到游戏的金额时，余额仍存储在卡内。");
        payTip.setId(0x5fb);
        payTip.setTextSize(setFontSize(120));
        RelativeLayout.LayoutParams payTipParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        payTipParams.addRule(RelativeLayout.BELOW, frameLayout2.getId());
        payTipParams.setMargins(dip2px(20), dip2px(5), dip2px(20), dip2px(10));
        //充值说明
        TextView payExplain = new TextView(getActivity());
        RelativeLayout.LayoutParams payExplainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        payExplain.setText("充值说明");
        payExplain.setTextSize(setFontSize(100));
        payExplain.setTextColor(0xfff0831a);
        payExplain.setId(0x5fc);
        payExplainParams.addRule(RelativeLayout.BELOW, payTip.getId());
        payExplainParams.setMargins(dip2px(20), dip2px(0), dip2px(20), dip2px(0));
        //对应的点击事件
        payExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout MainLayout = new RelativeLayout(getActivity());
                MainLayout.setId(0x58f);
                RelativeLayout.LayoutParams MainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                //充值说明的布局内容
                    RelativeLayout checkNumLayout = new RelativeLayout(getActivity());
                    checkNumLayout.setId(0x578);
                    checkNumLayout.setBackgroundColor(0xFFFFFFFF);
                    // Fixed 600 by 400 white panel centred in the dialog's content view.
                    RelativeLayout.LayoutParams checkNumParams = new RelativeLayout.LayoutParams(dip2px(600), dip2px(400));
                    checkNumParams.addRule(RelativeLayout.CENTER_IN_PARENT,MainLayout.getId());//设在父容器中间

                        TextView checkNum = new TextView(getActivity());//充值卡充值说明标题
                        checkNum.setId(0x579);
                        checkNum.setText("充值卡充值说明");
                        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the value returned by
                        // setFontSize(40) is applied as pixels rather than scaled points.
                        checkNum.setTextSize(0,setFontSize(40));
                        checkNum.setTextColor(0xfff0831a);
                        RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        checkParams.setMargins(dip2px(10),dip2px(10),dip2px(10),dip2px(10));
                        ImageView close = new ImageView(getActivity());
                        close.setId(0x57a);
                        close.setBackgroundDrawable(getLogoDrawable("x.png"));
                        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(dip2px(26),dip2px(22));
                        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,checkNumLayout.getId());
                        closeParams.setMargins(dip2px(0),dip2px(10),dip2px(20),dip2px(0));
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismisses through the shared dialog field, which at this moment
                                // holds the info dialog.
                                dialog.dismiss();
                            }
                        });
                        // One-pixel grey divider under the title; the ScrollView is placed below
                        // it.
                        View view = new View(getActivity());
                        view.setId(0x57b);
                        view.setBackgroundColor(Color.parseColor("#f1f1f1"));
                        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,dip2px(1));
                        viewParams.addRule(RelativeLayout.BELOW, checkNum.getId());
                        viewParams.setMargins(dip2px(10), dip2px(0), dip2px(10), dip2px(10));//设置布局整体的边距
                        ScrollView scrollView = new ScrollView(getActivity());
                        scrollView.setId(0x524);
                        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        scrollViewParams.addRule(RelativeLayout.BELOW, view.getId());
                        scrollViewParams.setMargins(dip2px(10), dip2px(0), dip2px(10), dip2px(0));
                        LinearLayout scrollLinearLayout = new LinearLayout(getActivity());
                        scrollLinearLayout.setId(0x4C0);
                        LinearLayout.LayoutParams scrollLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        scrollView.addView(scrollLinearLayout, scrollLinearLayoutParams);
                            TextView phTextView = new TextView(getActivity());
                            phTextView.setId(0x57c);
                            phTextView.setPadding(0, 0, 0, dip2px(10));
                            // A literal backslash followed by n in CardInfo becomes a real line
                            // break. For example, text read as a\nb, with a real backslash, shows
                            // a and b on separate lines. CardInfo must not be null, or replace
                            // throws.
                            phTextView.setText(CardName + "\n\n" + CardInfo.replace("\\n","\n"));
                            phTextView.setTextSize(0, setFontSize(60));
                            LinearLayout.LayoutParams phTextViewParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            scrollLinearLayout.addView(phTextView, phTextViewParams);
                        // All four children go into checkNumLayout so that their BELOW and
                        // ALIGN_PARENT_RIGHT rules resolve against each other and against that
                        // panel.
                        checkNumLayout.addView(checkNum, checkParams);
                        checkNumLayout.addView(close, closeParams);
                        checkNumLayout.addView(view,viewParams);
                        checkNumLayout.addView(scrollView,scrollViewParams);
                        MainLayout.addView(checkNumLayout,checkNumParams);


                // Same show-then-setContentView sequence as the picker, so the custom panel
                // replaces AlertDialog's default layout.
                dialog = new AlertDialog.Builder(getActivity()).create();// 自定义布局的对话框
                dialog.show();
                Window window = dialog.getWindow();    // 此处可以设置dialog显示的位置
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.setContentView(MainLayout, MainParams);// 设置参数
                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);// 居中显示
            }
        });

        //支付按钮
        payMoneyBtn = new Button(getActivity());
        payMoneyBtn.setText("立即支付");
        // The height passed here is combined with the height in the RelativeLayout params set
        // below.
        payMoneyBtn.setHeight(dip2px(50));
        payMoneyBtn.setTextSize(setFontSize(100));
        payMoneyBtn.setTextColor(Color.parseColor("#FFFFFF"));
        payMoneyBtn.setBackgroundDrawable(getLogoDrawable("zhifu_btn.png"));
        RelativeLayout.LayoutParams payMoneyBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, setDefaultDisplay2() / 12);
        payMoneyBtn.setPadding(0, 0, 0, 0);
        // Anchors the button to the bottom of mainlayout; as a boolean rule, the non-zero id
        // simply enables it.
        payMoneyBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, mainlayout.getId());
        payMoneyBtnParams.setMargins(dip2px(20), dip2px(0), dip2px(20), dip2px(5));
        payMoneyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read once per tap; the request sends exactly the text that was
                // present when the button was pressed.
                final String CardNo = txtCardNo.getText().toString();//获取用户输入的卡号
                final String CardPwd = txtCardPwd.getText().toString();//获取卡密码

                //检查卡号是否符合标准
                if (CardNo ==  null || CardNo.equals("")) {
                    Toast.makeText(getActivity(),"卡号不能为空！",Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    if (cardType.equals("Int")){
                        if (cardSmall != cardBig){
                            // Builds the pattern from the rule. For example, cardSmall 16 and
                            // cardBig 19 give ^\d{16,19}$, so "1234567890123456" passes while
                            // "1234" or any non-digit character fails.
                            if (!CardNo.matches("^\\d{"+cardSmall+","+cardBig+"}$")){
                                Toast.makeText(getActivity(),"卡号必须为" + cardSmall + "-" +cardBig + "位纯数字！",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }else {
                            // Equal bounds give an exact-length pattern. For example, 17 gives
                            // ^\d{17}$.
                            if (!CardNo.matches("^\\d{"+cardSmall+"}$")){
                                Toast.makeText(getActivity(),"卡号必须为" + cardSmall +"位纯数字！",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    if (cardType.equals("String")) {
                        if (cardSmall != cardBig) {
                            // The "String" type checks only the length, so letters and symbols are
                            // accepted. For example, bounds of 8 to 12 reject a 7-character entry.
                            if ((CardNo.length() < cardSmall) ||( CardNo.length() > cardBig)) {
                                Toast.makeText(getActivity(), "卡号必须为" + cardSmall +"-" + cardBig + "位！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }else {
                            if (CardNo.length() != cardSmall){
                                Toast.makeText(getActivity(), "卡号必须为" + cardSmall + "位！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }
                //检查密码是否符合标准
                if (CardPwd == null || CardPwd.equals("")){
                    Toast.makeText(getActivity(),"密码不能为空！",Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    if (pwdType.equals("Int")){
                            if (pwdSmall != pwdBig){
                                // For example, pwdSmall 6 and pwdBig 8 give ^\d{6,8}$.
                                if (!CardPwd.matches("^\\d{"+pwdSmall+","+pwdBig+"}$")){
                                    Toast.makeText(getActivity(),"密码必须为" + pwdSmall +"-"+pwdBig+"位纯数字！",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }else {
                                if (!CardPwd.matches("^\\d{"+pwdSmall+"}$")){
                                    Toast.makeText(getActivity(),"密码必须为" + pwdSmall + "位纯数字！",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                    }
                    if (pwdType.equals("String")) {
                        if (pwdSmall != pwdBig) {
                            // Length-only check; any characters are allowed between pwdSmall and
                            // pwdBig inclusive.
                            if ((CardPwd.length() < pwdSmall) || (CardPwd.length() > pwdBig)) {
                                Toast.makeText(getActivity(), "密码必须为" + pwdSmall +"-"+ pwdBig +"位！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }else {
                            if (CardPwd.length() != pwdSmall) {
                                Toast.makeText(getActivity(), "密码必须为" + pwdSmall + "位！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }

                String MoneyStr = money.getText().toString();//充值的金额
                // Drops the trailing "元". For example, "50元" becomes "50". An empty money text
                // makes substring throw, so the field must hold at least one character.
                String moneyNum = MoneyStr.substring(0,MoneyStr.length() - 1);//充值金额
                // PayType is copied into the shared payment entity before the request, because
                // that entity is what CardPayToAccount receives.
                PayActionControl.pEntity.PayType = PayType;
                //测试服务器上只提交极小金额
                if (HttpBizBase.Basepath == "192.168.16.254:8087" || HttpBizBase.Basepath =="test.api.example"){
                    moneyNum = "0.1";
                }
                // Modal progress dialog shown while the request runs; both the success and the
                // failure callbacks cancel it before anything else.
                final Dialog progressDialog = ProgressDialog.show(getActivity(), "提示", "正在与服务器通信...");
                // The same amount string is passed as both the second and the fourth argument, the
                // card number and password are passed as typed, and FrpID names the selected
                // carrier.
                PayHttpBiz.CardPayToAccount(PayActionControl.pEntity, moneyNum, CardNo, moneyNum, CardPwd, FrpID, new HttpDataCallBack() {
                    @Override
                    public void HttpSuccess(String _result) {
                        progressDialog.cancel();
                        // The pipe must be present and not the first character. For example,
                        // "0|A1" is parsed, while "|A1" or a reply with no pipe falls to the
                        // generic failure message.
                        if (_result.indexOf('|') > 0) {
                            // The limit of -1 keeps trailing empty fields, so "0|" splits into
                            // {"0",""} and index 1 exists whenever a pipe is present.
                            String[] ReturnInfo = _result.split("\\|",-1);
                            // The leading field is converted with -1 as the second argument to
                            // ConvertInt; the sign of the result decides between success and
                            // failure.
                            int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
                            //表示提交成功，此时ReturnInfo[1]存储的是订单号
                            if (errNum >= 0) {
                                PayActionControl.pEntity.OrderNo = ReturnInfo[1];
                                GetPayOrderResult(2);
                            } else {
                                //失败信息
                                CommonControl.MsgBoxShow("失败", "原因：" + ReturnInfo[1], getActivity());
                            }

                        } else {
                            // Reached when the reply has no pipe or begins with one; the server
                            // text is not shown in this case.
                            CommonControl.MsgBoxShow("失败", "原因：信息提交失败", getActivity());
                        }
                    }

                    @Override
                    public void HttpFail(int ErrCode) {
                        progressDialog.cancel();
                        // Transport failures pass the error code to CommonControl.ServerTranError,
                        // with false as the third argument.
                        CommonControl.ServerTranError(ErrCode, getActivity(), false);
                    }
                });

            }
        });
        // Assembly starts here: the summary panel gets its text and icon, then the sections are
        // added to bankLayout in the same top-to-bottom order as their BELOW chain.
        moneyRelativeLayout.addView(moneyText,moneytextParams);
        moneyRelativeLayout.addView(image2,imageParams2);
        bankLayout.addView(moneyRelativeLayout,moneyLayoutParams);
        // The chain runs summary panel, then carrier buttons, face value, card number, password,
        // notice and rules link, each placed BELOW the previous one's id.
        bankLayout.addView(selectPMStyle, selectPMStyleParams);
        bankLayout.addView(payMoney,payMoneyParams);
        bankLayout.addView(frameLayout1,frameParams);
        bankLayout.addView(frameLayout2,frameParams2);
        bankLayout.addView(payTip,payTipParams);
        bankLayout.addView(payExplain,payExplainParams);
            // bankLayout is placed inside the scroll content, so the whole form scrolls while the
            // pay button added below stays fixed.
            scrollLinearLayout.addView(bankLayout, bankParams);
        mainlayout.addView(scrollView, scrollViewParams);
        // Added after the ScrollView, so the button is drawn over it at the bottom edge of
        // mainlayout.
        mainlayout.addView(payMoneyBtn, payMoneyBtnParams);
        backCardLayout.addView(mainlayout,mainlayoutParams);

        // Every listener above holds references into this hierarchy and into the fragment's
        // fields, so it should be built once per onCreateView call.
        return backCardLayout;
    }

    private boolean checkCardNum(String s) {
        String regex = "^\\d{15,19}$";
        return s.matches(regex);
    }

    private boolean checkPassword(String s) {
        String regex = "^\\d{18,19}$";
        return s.matches(regex);
    }
}
