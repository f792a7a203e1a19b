/*
 * Static string helpers with no shared state. They check input for special punctuation, blank
 * text, mobile number or email form, and trim ends while also stripping the full-width space. They
 * also split comma-separated image URLs and format prices kept in fen as yuan.
 */
package com.ms.chebixia.shop.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 操作字符串的常用 函数工具类
 */
public class StringUtil {

    /**
     * 判断STRING中是否含有特殊字符
     *
     * @param str STRING
     * @return boolean
     */
    public static boolean containIllegle(String str) {
        // Lists both ASCII and full-width punctuation; because find() is used, one such character
        // anywhere makes the result true.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * 全是空格判断
     *
     * @return boolean 全为空格时返回true，
     */
    public static boolean isAllSpace(String string) {
        if (string == null) {
            return true;
        }
        // The class holds \s plus the full-width space U+3000, which \s does not match by default,
        // so a string of only such spaces ends up empty.
        string = string.replaceAll("^[\\s　]*|[\\s　]*$", "");

        if ("".equals(string)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 去掉首尾的空格
     *
     * @param strings 字符串类型
     */

    public static String replaceSpace(String strings) {
        String str;
        if (strings == null) {
            str = null;
        } else {
            // Uses the same pattern as isAllSpace and strips only the ends, so "  a b  " becomes
            // "a b".
            str = strings.replaceAll("^[\\s　]*|[\\s　]*$", "");
        }
        return str;
    }

    /**
     * 手机号位数判断
     *
     * @param phone 所要判断的手机号
     * @return boolean 是否是手机号码的格式
     */
    public static boolean isMobile(String phone) {
        boolean flag = false;
        if (null == phone) {
            flag = false;
        } else {
            // Needs eleven digits in all: a prefix of 13, 14, 17 or 18 with any digit, or 15 with
            // any digit but 4, then eight digits. "15012345678" passes, "15412345678" does not.
            Pattern pt = Pattern
                    .compile("^((13[0-9])|(14[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
            Matcher mc = pt.matcher(phone);
            flag = mc.matches();

        }
        return flag;
    }

    /** Email正则表达式 */
    private static final String EMAIL = "^[-_A-Za-z0-9\\.]+@([_A-Za-z0-9]+\\.)+[A-Za-z0-9]{2,32}$";

    /**
     * 
     * 邮箱格式判断
     * @param email 所要判断的邮箱地址
     * @return boolean 是否是邮箱地址的格式
     *
     */
    public static boolean isEmail(String email){
        boolean tag = true;
        final Pattern pattern = Pattern.compile(EMAIL);
        final Matcher mat = pattern.matcher(email);
        // EMAIL is anchored at both ends, so find() here works as a match of the whole string.
        if (!mat.find()) {
            tag = false;
        }
        return tag;
    }

    /**
     * 空字符串判断
     *
     * @param string
     * @return boolean true 为空
     */
    public static boolean isEmpty(String string) {
        return TextUtils.isEmpty(string);
    }

    /**
     * 把逗号分隔的图片地址分割填充到list中
     *
     * @param urlStrRoot 图片地址root
     * @return list
     */
    public static ArrayList<String> getPicList(String urlStrRoot) {
        ArrayList<String> mDatas = new ArrayList<String>();
        if (TextUtils.isEmpty(urlStrRoot)) {
            return mDatas;
        }
        // For example, "a.jpg,,b.jpg" gives [a.jpg, b.jpg], with empty pieces skipped; without a
        // comma the whole string is the single element.
        if (urlStrRoot != null && urlStrRoot.contains(",")) {
            String[] urls = urlStrRoot.split(",");
            for (int i = 0; i < urls.length; i++) {
                String urlOne = urls[i];
                if (TextUtils.isEmpty(urlOne) || ",".equals(urlOne)) {
                    continue;
                }
                mDatas.add(urlOne);
            }
        } else {
            mDatas.add(urlStrRoot);
        }
        return mDatas;
    }

    /**
     * 取逗号分隔的图片地址中的第一张图
     *
     * @param urlS 图片地址s
     * @return url
     */
    public static String getFirstPic(String urlS) {
        String oneUrl = urlS;
        if (TextUtils.isEmpty(oneUrl)) {
            return oneUrl;
        }
        // Without a comma the input comes back unchanged; with one, the first non-empty piece
        // wins, so ",b.jpg,c.jpg" gives "b.jpg".
        if (oneUrl != null && oneUrl.contains(",")) {
            String[] urls = oneUrl.split(",");
            for (int i = 0; i < urls.length; i++) {
                String urlOne = urls[i];
                if (TextUtils.isEmpty(urlOne) || ",".equals(urlOne)) {
                    continue;
                }
                oneUrl = urlOne;
                break;
            }
        }
        return oneUrl;
    }
    public static String getFirstPic(List<String> urlS) {
        // A null or empty list gives "", while the String overload passes null and "" straight
        // back.
        if(urlS!=null&&urlS.size()>0){
            return urlS.get(0);
        }
        return "";
    }

    public static String toRetainTwoDecimal(float origin) {
        // Rounds half-even to two places and keeps at least one integer digit: 0.5 gives "0.50"
        // and 1234.567 gives "1234.57".
        DecimalFormat df = new DecimalFormat("##0.00");
        String str = df.format(origin);
        return str;
    }

    /**
     * 以分为单位的价格以元为单位展示
     * @param money 原钱数 分
     * @return 显示的字符串
     */
    public static String getShowMoneyString(float money) {
        String showStr;
        // Whole-yuan amounts drop the decimals: 1500 fen shows "15", while 1550 shows "15.50".
        if (money%100==0) {
            DecimalFormat df = new DecimalFormat("0");
            showStr = df.format(money/ 100);
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            showStr = df.format(money/ 100);
        }
        return showStr;
    }

    /**
     * 以分为单位的价格向上取整后换算成元
     * @param priceMoney 价格 分
     * @return 价格 元
     */

    public static float getTotalPriceMoney(float priceMoney) {
        // Fractions of a fen are rounded up before dividing, so 1234.2 becomes 1235 and returns
        // 12.35.
        int roundTotalPrice = (int) Math.ceil(priceMoney);
        return roundTotalPrice / 100f;
    }
}
