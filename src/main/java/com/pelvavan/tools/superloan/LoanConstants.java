/*
 * Holds string keys, loan type tags and yearly rates written as fractions, so 0.0615 means 6.15% a
 * year.
 */
package com.pelvavan.tools.superloan;

public class LoanConstants {

    public final static String KEY_TITLE = "title";

    public final static String KEY_RESULT = "result";

    public final static String TYPE_COMMERCIAL = "shangye";

    public final static String TYPE_PROVIDENT_FUND = "gongjijin";
    
    public final static double COMMERCIAL_RATE = 0.0615;
    
    public final static double PROVIDENT_RATE = 0.0450;
}
