/*
 * Reports whether a string holds at least one CJK ideograph in the range U+4E00 to U+9FA5.
 */
package com.obbelor.driver.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChineseCharUtil {
    public static boolean containsChinese(String str) {
        //汉字的区间  \u4e00-\u9fa5  包含的是 汉字
        String regex = "[\u4e00-\u9fa5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        // find() succeeds at the first such character anywhere in the string. A null str makes
        // matcher() throw.
        if (matcher.find()) {
            //有部分是汉字
            return true;
        }
        //不包含汉字
        return false;
    }
}
