/*
 * Text helpers cover several jobs: grouped number formatting, adding typed values to a Gson
 * JsonObject, and regex or parse checks for numbers, passwords and names. The class also holds
 * date pattern strings and a test on profile image URLs.
 */
package com.melranor.walkon.v2.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melranor.walkon.v2.constants.WalkOnNet;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.regex.Pattern;

public class WalkOnTextUtils {
    private static HashMap<String, DateFormat> dateFormatMap = new HashMap<>();
    /**
     * Each lookahead needs at least one lowercase letter, uppercase letter, symbol from !@#$%^&*
     * and digit, and the whole string must be 8 to 32 characters from those sets. So "Abcdef1!"
     * matches but "abcdef1!" fails for lack of an uppercase letter.
     */
    public static String pwPattern = "^(?=(?:.*[a-z])+)(?=(?:.*[A-Z])+)(?=(?:.*[\\!\\@\\#\\$\\%\\^\\&\\*])+)(?=(?:.*[0-9])+)^[a-zA-Z0-9\\!\\@\\#\\$\\%\\^\\&\\*]{8,32}$";
    public static Pattern pwPatternCompile = Pattern.compile(pwPattern);

    /**
     * Two or more Latin letters, Hangul syllables or spaces.
     */
    public static String namePattern = "^[a-zA-Z가-힣\\x20]{2,}$";
    public static Pattern namePatternCompile = Pattern.compile(namePattern);

    public static String formatNumberString(Number value) {
        // Groups thousands and drops the fractional part by rounding, so 1234567 becomes
        // "1,234,567" and 1234.6 becomes "1,235".
        return new DecimalFormat("###,###,###").format(value);
    }

    public static void addProperty(final Gson gson, JsonObject json, String key, Object value) {
        // JsonElement and HelperParam values go through toJsonTree so they nest as objects. A null
        // value takes the String branch and is stored as JSON null, and values of any other type
        // are skipped without error.
        if (value instanceof JsonElement || value instanceof WalkOnNet.Param.Helper.HelperParam) {
            json.add(key, gson.toJsonTree(value));
        } else if (value instanceof String || value == null) {
            json.addProperty(key, (String) value);
        } else if (value instanceof Boolean) {
            json.addProperty(key, (Boolean) value);
        } else if (value instanceof Number) {
            json.addProperty(key, (Number) value);
        }
    }

    public static boolean isNumber(String str) {
        boolean isOK = false;
        try {
            // True only for text that parses as an int, so "12.5", "", null and values beyond the
            // int range all return false.
            Integer.parseInt(str);
            isOK = true;
        } catch (Exception e) {
        }
        return isOK;
    }

    public static Boolean isValidPassword(String str) {
        return pwPatternCompile.matcher(str).matches();
    }

    public static Boolean isValidName(String str) {
        // Trimming first means leading and trailing spaces do not count toward the two-character
        // minimum.
        str = str.trim();
        return namePatternCompile.matcher(str).matches();
    }

    public static enum DateFormatPattern {
        DAY_FORMAT("yyyy.MM.dd / "),
        HOUR_FORMAT("HH:mm:ss"),
        DEFAULT("yyyy.MM.dd"),
        TIME("a HH:mm"),
        DAY_FORMAT_1("yyyy.MM.dd / EEE"),
        DAY_FORMAT_EXPIRE("yyyy/MM/dd "),
        ;

        private final String mPattern;

        DateFormatPattern(final String pattern) {
            mPattern = pattern;
        }

        public String getPattern() {
            return mPattern;
        }
    }

    public static boolean isProfileDefault(final String strUrl) {
        // True for any URL under a default profile path except the one 6_v2.png image, which is
        // excluded wherever that fragment appears in the URL.
        return strUrl.contains("/user/profile/default/") && !strUrl.contains("user/profile/default/v2/6_v2.png");
    }
}
