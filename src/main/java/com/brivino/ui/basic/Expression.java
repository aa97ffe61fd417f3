/*
 * Evaluates calculator expressions made of decimal numbers and the operators + - × ÷ (also * and
 * /), keeping precedence and a minus sign written after an operator. caculate normalises the text,
 * splitExp cuts it into number and operator tokens, and getFinalResult folds them from left to
 * right. Products and quotients are computed first while a pending sum part waits in a side list,
 * and that list is then evaluated by recursion. Finite results come out rounded to two decimal
 * places. The class holds no state.
 */
package com.brivino.ui.basic;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Expression {
    private Expression() {
    }

    public static double caculate(String exp) {
        double finalResult = Double.POSITIVE_INFINITY;
        // Empty text counts as 0, and so does "NaN", the text the dialog's "=" key writes after a
        // 0÷0.
        if (exp == null || exp.equals("") || exp.equals("NaN")) {
            return 0;
        }
        // The ∞ texts written by the dialog's "=" key decide the result regardless of the rest of
        // the expression, and a ∞ with no sign before it counts as positive.
        if (exp.indexOf("+∞") > -1) {
            return finalResult;
        } else if (exp.indexOf("-∞") > -1) {
            return Double.NEGATIVE_INFINITY;
        } else {
            if (exp.indexOf("∞") > -1) {
                return finalResult;
            }
            // The added "0+" or "0" makes the token list start with a number followed by an
            // operator, which getFinalResult expects: "5" becomes "0+5" and "-3" becomes "0-3".
            if ((exp.charAt(0) >= '0') && (exp.charAt(0) <= '9')) {
                exp = "0+" + exp;
            } else if ((exp.charAt(0) == '-') || (exp.charAt(0) == '+')) {
                exp = "0" + exp;
            }
            // Drops trailing operators and "=", e.g. "2+3×" becomes "2+3". The leading digit added
            // above stops the stripping before the string is empty; signs alone strip to nothing,
            // which evaluates to 0.
            exp = replaceExpEndSequentSign(exp, "");
            if (exp.equals("")) {
                return 0;
            }
            List<String> list = splitExp(exp);
            finalResult = getFinalResult(list);
        }
        return finalResult;
    }

    /**
     * Numbers are runs of digits and dots, and operators are single characters; any other
     * character, such as "=", is dropped. The last number is kept only if isNum accepts it, so a
     * trailing "7." or "." is left out.
     */
    private static List<String> splitExp(String exp) {
        List<String> list = new ArrayList<String>();
        String number = "";
        int length = exp.length();
        for (int i = 0; i < length; i++) {
            char c = exp.charAt(i);
            if ((c == '.') || (c >= '0' && c <= '9')) {
                number = number + c;
            } else if (isSign("" + c)) {
                if (number.length() > 0) {
                    list.add(number);
                }
                list.add("" + c);
                number = "";
            }
            if (i == length - 1) {
                if (isNum(number)) {
                    list.add(number);
                }
            }
        }
        return list;
    }

    /**
     * A run at the same level is folded into currentNum. When a + or - is followed by a tighter
     * operator, the left part and its operator are pushed to resultList while the product builds
     * in currentNum. Example "0+2×3": resultList gets 0 and +, currentNum becomes 2×3 = 6, and the
     * recursion evaluates 0+6.
     */
    private static double getFinalResult(List<String> list) {
        double result = 0;
        int len = list.size();
        if (len == 1) {
            Double value = Double.valueOf(list.get(0));
            result = value;
            if (!value.equals(Double.POSITIVE_INFINITY) && !value.equals(Double.NEGATIVE_INFINITY)
                    && !value.equals(Double.NaN)) {
                // new BigDecimal(double) takes the exact binary value, and HALF_UP then keeps two
                // decimals: 1÷3 gives 0.33 and 2÷3 gives 0.67. NaN and infinity skip this step
                // because BigDecimal cannot hold them.
                BigDecimal b = new BigDecimal(value);
                result = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        } else {
            List<String> resultList = new ArrayList<String>();
            double currentNum = Double.valueOf(list.get(0));
            String lastExp = null;
            String currentChar = null;
            String nextChar = null;
            boolean minus = false;
            for (int i = 1; i < len; i++) {
                currentChar = list.get(i);
                if (isSign(currentChar)) {
                    if (!minus) {
                        if (i < len - 1) {
                            String followingChar = list.get(i + 1);
                            // A "-" right after an operator marks a negative operand. The flagged
                            // "-" token is then skipped, and the next number is negated: 5×-2 is
                            // 5×(-2) and 2+-3 is 2+(-3).
                            if (followingChar.equals("-")) {
                                minus = true;
                            }
                        }
                    } else {
                        currentChar = lastExp;
                    }
                } else {
                    if (minus) {
                        currentChar = "-" + currentChar;
                        minus = false;
                    }
                    if (lastExp != null) {
                        if (i < len - 1) {
                            nextChar = list.get(i + 1);
                        } else {
                            nextChar = null;
                        }
                        if (nextChar == null) {
                            // The last operand: the pending operator is applied whatever its
                            // level.
                            currentNum = cacuateEx(lastExp, currentNum, Double.valueOf(currentChar));
                            currentChar = lastExp;
                        } else {
                            // 0 means both operators are at the same level, so fold now; 1 means a
                            // × or ÷ group ends at a + or -; 2 means a + or - is followed by × or
                            // ÷, so the left part waits in resultList.
                            switch (compareLevel(lastExp, nextChar)) {
                                case 0:
                                    currentNum = cacuateEx(lastExp, currentNum, Double.valueOf(currentChar));
                                    currentChar = lastExp;
                                    break;
                                case 1:
                                    currentNum = cacuateEx(lastExp, currentNum, Double.valueOf(currentChar));
                                    currentChar = lastExp;
                                    // The tighter group is done: fold in the part pushed before it,
                                    // so "1-2×3+4" is (1-6)+4, not 1-(6+4).
                                    if (resultList.size() == 2) {
                                        currentNum = cacuateEx(resultList.get(1), Double.valueOf(resultList.get(0)), currentNum);
                                        resultList.clear();
                                    }
                                    break;
                                case 2:
                                    resultList.add("" + currentNum);
                                    currentNum = Double.valueOf(currentChar);
                                    resultList.add(lastExp);
                                    currentChar = lastExp;
                                    break;
                                default:
                                    currentChar = lastExp;
                                    break;
                            }
                        }
                    } else {
                        currentChar = lastExp;
                    }
                }
                lastExp = currentChar;
            }
            // Values pass through their string form, which Double.valueOf reads back, "Infinity"
            // and "NaN" included; ["1.0","+","6.0"] is reduced by the recursive call to a single
            // rounded number.
            resultList.add("" + currentNum);
            result = getFinalResult(resultList);
        }
        return result;
    }

    /**
     * Strips every trailing operator and "=", then appends replace: ("5×-", "+") gives "5+" and
     * ("+-", "") gives "". Null or empty input is returned as it is, without replace.
     */
    public static String replaceExpEndSequentSign(String exp, String replace) {
        if (exp == null || exp.length() == 0) {
            return exp;
        }
        String endChar = exp.substring(exp.length() - 1, exp.length());
        while (isSign(endChar) || "=".equals(endChar)) {
            exp = exp.substring(0, exp.length() - 1);
            endChar = exp.length() > 0 ? exp.substring(exp.length() - 1, exp.length()) : "";
        }
        exp = exp + replace;
        return exp;
    }

    public static boolean isNum(String exp) {
        // Digit groups with at most one dot between them: "12.2" and "7" match, "7." and ".5" do
        // not.
        return exp.matches("^([0-9]+)(([.]?)([0-9]+))?$");
    }

    public static boolean isSign(String exp) {
        return isAddSign(exp) || isMinusSign(exp) || isMalSign(exp) || isDurchSign(exp);
    }

    public static boolean isAddSign(String exp) {
        return exp != null && exp.equals("+");
    }

    public static boolean isMinusSign(String exp) {
        return exp != null && exp.equals("-");
    }

    public static boolean isMalSign(String exp) {
        return exp != null && (exp.equals("*") || exp.equals("×"));
    }

    public static boolean isDurchSign(String exp) {
        return exp != null && (exp.equals("/") || exp.equals("÷"));
    }

    /**
     * Any other sign yields 0. Division by zero follows double rules, so 1÷0 is Infinity and 0÷0
     * is NaN.
     */
    private static double cacuateEx(String sign, double leftFigure, double rightFigure) {
        if (sign.equals("+")) {
            return leftFigure + rightFigure;
        } else if (sign.equals("-")) {
            return leftFigure - rightFigure;
        } else if (sign.equals("*") || sign.equals("×")) {
            return leftFigure * rightFigure;
        } else if (sign.equals("/") || sign.equals("÷")) {
            return leftFigure / rightFigure;
        }
        return 0;
    }

    /**
     * Returns 2 when a + or - is followed by × or ÷, 1 when × or ÷ is followed by + or -, and 0
     * when both operators are at the same level.
     */
    private static int compareLevel(String leftSign, String rightSign) {
        int level = 0;
        if (leftSign.equals("+") || leftSign.equals("-")) {
            if (rightSign.equals("+") || rightSign.equals("-")) {
                level = 0;
            } else {
                level = 2;
            }
        } else {
            if (rightSign.equals("+") || rightSign.equals("-")) {
                level = 1;
            }
        }
        return level;
    }

    /**
     * Prints true, then NaN, because "0/0" becomes 0+NaN and NaN is not rounded.
     */
    public static void main(String[] args) {
        System.out.println(isNum("12.2"));
        System.out.println(caculate("0/0"));
    }
}
