// Stand-in for blankj utilcode's RegexUtils (renamed package): the shape of 15- and 18-digit
// Chinese identity card numbers (area code, birth date, sequence, check character).
package com.pelrinex.thirdpart.blankj.utilcode.util;

import java.util.regex.Pattern;

public final class RegexUtils {

    private static final String MONTH_DAY = "(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])";
    private static final Pattern ID_CARD_15 = Pattern.compile("^[1-9]\\d{5}\\d{2}" + MONTH_DAY + "\\d{3}$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}" + MONTH_DAY + "\\d{3}[0-9Xx]$");

    private RegexUtils() { }

    public static boolean isIDCard15(CharSequence input) {
        return input != null && input.length() > 0 && ID_CARD_15.matcher(input).matches();
    }

    public static boolean isIDCard18(CharSequence input) {
        return input != null && input.length() > 0 && ID_CARD_18.matcher(input).matches();
    }
}
