/*
 * Base for SDK screens built in code: it reads images and the protocol HTML from the GAMESDK
 * assets folder, makes input and button backgrounds, scales sizes from screen width or density,
 * and validates form input. The asset and display helpers call getActivity(), so they work only
 * while the fragment is attached. Each check is a whole-string regex match. The macth methods
 * chain these checks and report only the first failing field, as a code or word, so a screen can
 * show one message per call.
 */
package com.branefen.view.base;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class BaseFragment extends Fragment {
    /**
     * 从assets的GAMESDK/Images目录读取图片
     *
     * @param imageName 图片文件名
     */
    protected BitmapDrawable getLogoDrawable(String imageName) {
        AssetManager assetManager = getActivity().getAssets();
        InputStream is = null;
        Bitmap bitmap = null;
        // The path is relative to the assets root; if the file is missing, the exception is only
        // printed and the returned drawable wraps a null bitmap.
        try {
            is = assetManager.open("GAMESDK/Images/" + imageName);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new BitmapDrawable(bitmap);
    }


    protected String getIntroduce() {
        AssetManager assetManager = getActivity().getAssets();
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();
        try {
            String buffer = null;
            // readLine drops each line terminator, so the lines are joined with no separator; on a
            // read error the text gathered so far, possibly empty, is returned, and closing the
            // reader also closes isr and is.
            InputStream is = assetManager.open("GAMESDK/Html/Protocol.html");
            InputStreamReader isr = new InputStreamReader(is);

            reader = new BufferedReader(isr);
            while ((buffer = reader.readLine()) != null) {
                sb.append(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }



    /**
     * 获取输入框的背景
     */
    protected GradientDrawable getInputDrawable() {
        int strokeWidth = 1; // 边框宽度
        int strokeColor = Color.parseColor("#cbcbcb");// 边框颜色
        int fillColor = Color.parseColor("#ffffff");// 内部填充颜色
        GradientDrawable gd = new GradientDrawable();// 创建drawable
        gd.setColor(fillColor);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }
    /**
     * 获取输入框的背景
     */
    protected GradientDrawable getInputDrawable2() {
        // Builds the same white, 1 px grey-bordered background as getInputDrawable; each call
        // returns a new drawable, so two views never share one drawable's state.
        int strokeWidth = 1; // 边框宽度
        int strokeColor = Color.parseColor("#cbcbcb");// 边框颜色
        int fillColor = Color.parseColor("#ffffff");// 内部填充颜色
        GradientDrawable gd = new GradientDrawable();// 创建drawable
        gd.setColor(fillColor);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }

    /**
     * 获取按钮的背景
     */
    protected GradientDrawable getButtonBg(String fillColor1, boolean isCircle, int radius, String strokeColor1) {
        int strokeWidth = 2; // 边框宽度
        // A colour of 0 is fully transparent, so a null strokeColor1 gives an invisible border.
        int strokeColor = 0;// 边框颜色
        if (strokeColor1 != null) {
            strokeColor = Color.parseColor(strokeColor1);
        }

        GradientDrawable drawable;
        // Only the isCircle branch rounds the corners (radius given in dp and converted) and draws
        // the 2 px stroke; otherwise it is a flat fill and strokeColor is unused. Color.parseColor
        // throws IllegalArgumentException for a string it can't parse, such as one without "#".
        if (isCircle) {
            int fillColor = Color.parseColor(fillColor1);// 内部填充颜色
            drawable = new GradientDrawable();// 创建drawable
            drawable.setColor(fillColor);
            drawable.setCornerRadius(dip2px(radius));
            drawable.setStroke(strokeWidth, strokeColor);
        } else {
            int fillColor = Color.parseColor(fillColor1);// 内部填充颜色
            drawable = new GradientDrawable();// 创建drawable
            drawable.setColor(fillColor);
        }
        return drawable;
    }

    /**
     * 设置按钮点击动画
     *
     * @param btn 按钮
     */
    protected void setOnclick(Button btn) {
        btn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Down paints the lighter green and up restores the darker one; other actions,
                // such as MOVE, only redraw.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(Color.parseColor("#3baa24"));
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(Color.parseColor("#63b422"));
                }

                v.invalidate();


                // Returning false leaves the event unconsumed, so the button still runs its own
                // press handling and click listener.
                return false;
            }
        });
    }

    /**
     * 获取屏幕的宽度
     */
    protected int setDefaultDisplay() {
        Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
        // Width in pixels, the same quantity setDefaultDisplay3 reads through DisplayMetrics.
        int width = mDisplay.getWidth();
        return width;
    }

    /**
     * 根据屏幕的宽度和参数求出字体大小
     *
     * @param var 屏幕宽度的除数
     */
    protected int setFontSize(int var) {
        int width = setDefaultDisplay();
        // Rounds up: a width of 1080 with var 20 gives 54, and setLogoFontSize's 1080 / 32 = 33.75
        // becomes 34.
        return (int) Math.ceil((float) width / var);
    }


    protected int setLogoFontSize() {
        int width = setDefaultDisplay();
        int fontSize = (int) Math.ceil((float) width / 32);
        return fontSize;
    }








    /**
     * 获取屏幕的高度
     */
    protected int setDefaultDisplay2() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    protected int setDefaultDisplay3() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }





    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 5 dp at
        // density 1.5 is 7.5, plus 0.5 is 8.
        return (int) (dpValue * scale + 0.5f);
    }



    /**
     * 验证手机号，大陆和香港号码都可以使用
     *
     * @param str 手机号
     */
    public boolean checkString(String str) {
        boolean isTrue = false;
        // True when either the mainland or the Hong Kong pattern matches the whole string.
        if (isChinaPhoneLegal(str) || isHKPhoneLegal(str))
        {
            isTrue = true;
        }
        return isTrue;
    }

    /**
     * 验证大陆手机号
     *
     * @param str 手机号
     * @throws PatternSyntaxException
     */
    public static boolean isChinaPhoneLegal(String str)
            throws PatternSyntaxException {
        // Eleven digits: a prefix of 13x, 15x except 154, 18 followed by 0, 2, 3 or 5–9, 17
        // followed by 0–8, or 147, then eight more digits; "13800000000" passes, "15400000000"
        // fails.
        String regExp = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }
    /**
     * 验证香港手机号
     *
     * @param str 手机号
     * @throws PatternSyntaxException
     */
    public static boolean isHKPhoneLegal(String str) throws PatternSyntaxException {
        // Eight digits starting with 5, 6, 8 or 9, such as "51234567".
        String regExp = "^(5|6|8|9)\\d{7}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    // 判断身份证是否合法
    public boolean checkIdCard(String str) {
        // Accepts 15 digits, 18 digits, or 17 digits followed by X or x; only length and character
        // set are checked.
        String num = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$";
        return str.matches(num);
    }

    /**
     * 验证银行卡是否合法
     */
    public boolean checkBankCard(String str) {
        // String.matches must cover the whole string, so this accepts exactly 16 to 19 digits with
        // no spaces.
        String num = "[0-9]{16,19}";
        return str.matches(num);
    }

    /**
     * 验证校验码是否合法
     */
    public boolean checkJiaoyan(String str) {
        // Exactly three digits, such as "123".
        String num = "[0-9]{3}";
        return str.matches(num);
    }

    /**
     * 验证密保问题是否合法
     */
    public boolean checkQuestion(String str) {
        // Either 1–5 characters from the CJK range U+4E00–U+9FA5 or 1–10 ASCII letters and digits;
        // mixed text such as "猫a" matches neither alternative.
        String num = "^(([\u4e00-\u9fa5]{1,5}))|[a-zA-Z0-9]{1,10}";
        return str.matches(num);
    }

    /**
     * 验证有效时间是否合法
     */
    public boolean checkTime(String str) {
        // Exactly four digits, such as "1225"; the digits themselves are not range-checked.
        String num = "[0-9]{4}";
        return str.matches(num);
    }

    /**
     * 验证密码是否合法
     */
    public boolean checkPassword(String str) {
        // 6 to 18 ASCII letters or digits; any symbol or space makes it fail.
        String num = "^[0-9a-zA-Z]{6,18}$";
        return str.matches(num);
    }

    /**
     * 匹配银行卡信息是否合法
     *
     * @param bankCard 银行卡号
     */
    public String macthBankCard(String bankCard) {
        // Gives "isnull" for null or empty, "ok" for 16–19 digits and "error" otherwise; "6222
        // 0000 0000 0000" gives "error" because of the spaces.
        if (bankCard == null || bankCard.equals("")) {
            return "isnull";
        } else if ((bankCard == null && bankCard.equals("")) || checkBankCard(bankCard)) {
            return "ok";
        } else {
            return "error";
        }
    }

    /**
     * 匹配修改密码界面的输入框是否合法
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param checkPassword 确认密码
     */
    public int macthInfoIsNull(String oldPassword, String newPassword, String checkPassword) {
        // Codes in check order: 1 old empty, 2 old fails checkPassword, 3 new empty, 4 new fails
        // checkPassword, 5 confirmation empty, 6 confirmation differs from new, 0 all pass;
        // ("abc123", "abcdef1", "abcdef2") returns 6.
        if (oldPassword == null || oldPassword.equals("")) {
            return 1;
        }
        if ((oldPassword == null) || (oldPassword.equals("")) || (checkPassword(oldPassword))) {
            if (newPassword == null || newPassword.equals("")) {
                return 3;
            } else {
                if ((newPassword == null) || (newPassword.equals("")) || (checkPassword(newPassword))) {
                    if (checkPassword == null || checkPassword.equals("")) {
                        return 5;
                    }
                    if ((checkPassword == null) || (checkPassword.equals("")) || (!newPassword.equals(checkPassword))) {
                        return 6;
                    }
                } else {
                    return 4;
                }
            }
        } else {
            return 2;
        }
        return 0;
    }

    /**
     * 匹配信用卡信息是否合法
     *
     * @param phone 手机号
     * @param time 有效时间
     * @param jiaoyan 校验码
     */
    public int macthXingYong(String phone, String time, String jiaoyan) {
        // Same scheme for the card form: 1 phone empty, 2 neither mainland nor Hong Kong number, 3
        // expiry empty, 4 not four digits, 5 code empty, 6 not three digits, 0 all valid; a valid
        // phone with time "12/25" returns 4.
        if (phone == null || phone.equals("")) {
            return 1;
        }

        if ((phone == null) || (phone.equals("")) || (checkString(phone))) {
            if (time == null || time.equals("")) {
                return 3;
            } else if ((time == null) || (time.equals("")) || (checkTime(time))) {
                if (jiaoyan == null || jiaoyan.equals("")) {
                    return 5;
                }
                if ((jiaoyan == null) || (jiaoyan.equals("")) || (checkJiaoyan(jiaoyan))) {

                } else {
                    return 6;
                }
            } else {
                return 4;
            }

        } else {
            return 2;
        }
        return 0;
    }

    /**
     * 验证六位数验证码是否合法
     */
    public boolean checkValidate(String str) {
        // Exactly six digits; "012345" passes because leading zeros are kept as characters.
        String num = "[0-9]{6}";
        boolean re = str.matches(num);
        return re;
    }





}
