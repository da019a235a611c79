/*
 * String helpers: thin deprecated wrappers around TextUtils, an email check against
 * Patterns.EMAIL_ADDRESS, an alphanumeric password check, conversion between ASCII and full-width
 * characters, joining a collection with a separator, and formatting an amount with thousands
 * grouping. Every method is static, and none keeps state.
 */
package app.util2;

import android.text.TextUtils;
import android.util.Patterns;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	@Deprecated
	public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

	@Deprecated
	public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

	/** HTML 编码 */
	@Deprecated
	public static String htmlEncode(String s) {
        return TextUtils.htmlEncode(s);
    }

	/**
	 * 判断字符串是否为数值
	 * 
	 * @param s
	 * @return
	 */
	@Deprecated
	public static boolean isDigitsOnly(CharSequence s) {
        return TextUtils.isDigitsOnly(s);
    }

	/**
	 * 判断邮箱是否合法
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isEmail(String email) {
        // Matches the whole string, and a null email throws.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

	/**
	 * 判断是否有非法字符
	 * 
	 * @param pwd
	 * @return true:合法；false:非法
	 */
	@Deprecated
	public static boolean isPwdValid(String pwd) {
		// Accepts only ASCII letters and digits, 0 to 20 of them, so the empty string passes and
		// "abc_1" fails; the pattern is compiled again on each call.
		String regEx = "[a-zA-Z0-9]{0,20}";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(pwd);
		return m.matches();
	}
    
	/**
	 * 半角转全角 空格(32)特例处理为12288
	 * 
	 * @param input
	 * @return
	 */
	@Deprecated
    public static String toSBC(String input) {
    	if(TextUtils.isEmpty(input))
    		return "";
    	
    	char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                // 12288 is the ideographic space; other printable ASCII from 33 to 126 shifts by
                // 65248 into the full-width block, so 'A' (65) becomes 65313, while control
                // characters and anything at 127 or above stay unchanged.
                c[i] = (char) 12288;
            } else if (c[i] < 127 && c[i] > 32) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }
    
    /**
     * 全角转半角 空格(12288)特例处理为32
     * 
     * @param input
     * @return
     */
	@Deprecated
    public static String ToDBC(String input) {
        // Unlike toSBC, a null input throws here; empty input returns an empty string.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Reverses toSBC's shift: 65281 to 65374 map back to 33 to 126, e.g. 65313 becomes
            // 'A'; anything else is left as it is.
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
	
	/**连接集合中的元素*/
	public static String join(Collection<String> list, String split) {
		// A null list throws here; an empty one gives an empty string.
		if(list.size() == 0)
			return "";
		
		StringBuilder buffer = new StringBuilder();
		for (String item : list) {
			// Every item is followed by the separator, trimmed afterwards: ["a","b"] with ","
			// builds "a,b," and the trim gives "a,b". A null split appends "null", and
			// String.valueOf gives the same four-character length, so the trim still matches.
			buffer.append(item).append(split);
		}
		
		// 去掉末尾多余的分隔符
		if(buffer.length() > 0)
			buffer.delete(buffer.length() - String.valueOf(split).length(), buffer.length());
		
		return buffer.toString();
	}
	
	/**格式化金额字符串*/
	public static String formatMoney(String moneyStr, int decimalDigit){

		if(moneyStr == null || moneyStr.length() < 1)
			return "";

		// Non-numeric input throws NumberFormatException.
		double money = Double.parseDouble(moneyStr);
		// Every value below 1, negatives included, takes this branch: "0.5" gives "0.50" and
		// "-1234" gives "-1234.00", formatted in the default locale without grouping.
		if (money < 1)// 小于1元时保留两位小数，不分组
			return String.format("%.2f", money);

		NumberFormat formatter;
		// With no decimals the fraction is rounded away, so "1234.6" becomes "1,235".
		if (decimalDigit == 0) {
			formatter = new DecimalFormat("###,###");

		} else {
			StringBuffer buff = new StringBuffer();
			buff.append("###,###.");
			// One '0' per decimal: decimalDigit 2 gives "###,###.00", so "1234567.891" formats to
			// "1,234,567.89", and the required zeros turn "1200" into "1,200.00".
			for (int i = 0; i < decimalDigit; i++) {
				buff.append("0");
			}
			formatter = new DecimalFormat(buff.toString());
		}

		moneyStr = formatter.format(money);
		return moneyStr;
	}
}
