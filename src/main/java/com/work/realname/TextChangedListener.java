/*
 * Static input checks for the real-name form: a Han-character name, and a 15- or 18-character ID
 * number whose birth date must exist.
 */
package com.work.realname;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TextChangedListener {

    //中文姓名，少数民族姓名可用“·”分隔
    public static boolean rexCheckRealName(String name) {
        // The length test rejects a single character such as 张, and each · must sit between two
        // Han runs.
        return name.length() >= 2 && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*");
    }

    //18位（17位数字加数字或X）或15位数字，出生日期须真实存在
    public static boolean isIDNumber(String id) {
        if (id.matches("\\d{17}[\\dX]")) {
            return isDate(id.substring(6, 14), "yyyyMMdd");
        }
        return id.matches("\\d{15}") && isDate(id.substring(6, 12), "yyMMdd");
    }

    private static boolean isDate(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Strict parsing rejects 19490230 instead of rolling it over to March.
        format.setLenient(false);
        try {
            format.parse(text);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
