/*
 * Static helpers for TextView styling and form checks. The two span methods search settext with a
 * Pattern, add a span over each match in a SpannableStringBuilder, and then set that builder back
 * on the view. The two validators read an EditText, show a Toast for the first rule that fails,
 * and return true only when every rule passes. None of the methods keep state between calls.
 */
package com.landetec.travel.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

    /**
     * 改变textview字体颜色
     * @param textView      用于修改字体的textview
     * @param settext       设置显示的内容
     * @param change        需要改变颜色的内容
     * @param context       上下文
     * @param changecolor   改变后的颜色(R.color.***)
     */
    public static void TextChangeColor(TextView textView, String settext, String change, Context context,int changecolor) {
        textView.setText(settext);
        SpannableStringBuilder style = new SpannableStringBuilder(settext);
        // change is quoted, so characters such as '.', '(' or '+' are matched literally, and every
        // occurrence is coloured.
        Pattern pattern1 = Pattern.compile(Pattern.quote(change));
        Matcher matcher1 = pattern1.matcher(settext);
        while (matcher1.find()) {
            // The colour is resolved from the resource id again for each match. For change "ab" in
            // "xabyab", spans cover [1,3) and [4,6).
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(changecolor)),
                    matcher1.start(), matcher1.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(style);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 去除textview字体下划线
     * @param textView      用于修改字体的textview
     * @param settext       设置显示的内容
     * @param change        需要改变的内容
     * @param context       上下文
     */
    public static void TextCilckLine(TextView textView, String settext, String change, Context context) {
        textView.setText(settext);
        SpannableStringBuilder style = new SpannableStringBuilder(settext);
        // Here change is compiled unquoted, so it is read as a regular expression. "a|b" marks
        // every 'a' and every 'b', and a lone "(" throws PatternSyntaxException.
        Pattern pattern1 = Pattern.compile(change);
        Matcher matcher1 = pattern1.matcher(settext);
        while (matcher1.find()) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    // super applies the link colour and underline first. Turning the underline off
                    // afterwards keeps the colour but drops the line.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {

                }
            };
            style.setSpan(clickableSpan,
                    matcher1.start(), matcher1.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(style);
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * 验证手机号是否正确
     */
    public static boolean isMobileNum(Context context, EditText editText) {

        boolean flag = false;
        // matches() must cover the whole string: 11 digits, the first being 1 and the second 3, 5
        // or 8. "13812345678" passes, while "12812345678" and "1381234567" fail.
        String regExp = "[1][358]\\d{9}";
        // Empty input and malformed input show different toasts, and both return false.
        if(TextUtils.isEmpty(editText.getText().toString())){
            Toast.makeText(context, "请输入手机号码！", -1).show();
        }else{
            if(editText.getText().toString().matches(regExp)){
                flag = true;
            }else{
                Toast.makeText(context, "请输入正确的手机号码！", -1).show();
            }
        }
        return flag;

    }

    /**
     * 验证密码是否合法
     */
    public static boolean isPwd(Context context, EditText editText) {

        boolean flag = false;
        // Allows six to sixteen letters, digits or underscores. "abc_12" passes, while "abc-12"
        // (hyphen) and "abc12" (too short) fail.
        String regExp = "^[a-zA-Z0-9_]{6,16}+$";
        if(TextUtils.isEmpty(editText.getText().toString())){
            Toast.makeText(context, "请输入密码！", -1).show();
        }else{
            // Index 0 exists here because empty input is handled by the branch above. The order of
            // checks decides the toast: "_abcdef" reports the underscore, and "123456" is rejected
            // even though it fits the format.
            if('_'==editText.getText().toString().charAt(0)){
                Toast.makeText(context, "密码不能以下划线开头！", -1).show();
            }else if("123456".equals(editText.getText().toString()) ||
                    "111111".equals(editText.getText().toString()) ||
                    "654321".equals(editText.getText().toString()) ||
                    "abcdef".equals(editText.getText().toString())){
                Toast.makeText(context, "密码过于简单！", -1).show();
            }else{
                if(editText.getText().toString().matches(regExp)){
                    flag = true;
                }else{
                    Toast.makeText(context, "请输入格式正确的密码！", -1).show();
                }
            }
        }
        return flag;

    }

}
