/*
 * Unit tests for the static evaluator in Expression: precedence, runs of signs, rounding to two
 * decimals, and the results for empty text, NaN and infinities, plus isNum and
 * replaceExpEndSequentSign.
 */
package com.brivino.ui.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExpressionTest {

    /**
     * Each string must evaluate exactly to expected (delta 0), and the expression itself is the
     * failure message.
     */
    private static void check(double expected, String... exps) {
        for (String exp : exps) {
            assertEquals(exp, expected, Expression.caculate(exp), 0);
        }
    }

    @Test
    public void multiplyAndDivideBindTighter() {
        check(10, "2×3+4", "2*3+4");
        // 1 + (8÷4)×2 + 1 = 1 + 4 + 1 = 6.
        check(6, "1+8÷4×2+1");
        check(4, "10-2×3", "10-12/2");
        check(1, "8÷4÷2");
        check(25, "1+2×3×4", "2×3×4+1");
        check(-13, "1+2×3-4×5");
        check(-1, "1-2×3+4");
        check(3, "10-2×3-1");
    }

    @Test
    public void signsInARow() {
        check(-6, "-3×2");
        // A trailing sign or = is ignored, so "2+3×" gives 5.
        check(5, "+5", "2+3×", "2+3×-", "5=");
        check(-10, "5×-2");
        // 10 - (6÷-2) = 10 + 3 = 13.
        check(13, "10-6÷-2");
        check(30, "5×-2×-3");
        check(-2, "2×-3+4");
        // The "-" after + or - negates the operand alone.
        check(-1, "2+-3");
        // 2 + (-3×4) = -10.
        check(-10, "2+-3×4");
        // The whole run of signs at the end, here ×-, is replaced.
        assertEquals("5+", Expression.replaceExpEndSequentSign("5×-", "+"));
    }

    @Test
    public void decimalsRoundHalfUpToTwoPlaces() {
        check(37.5, "12.5×3");
        // 0.666… rounds to 0.67.
        check(0.67, "2÷3");
        check(1.24, "1.235");
        check(1.0, "1.005");
        // In doubles 0.1+0.2 is 0.30000000000000004; rounding yields 0.3.
        check(0.3, "0.1+0.2");
        // A number ending in a dot is not a number and is dropped.
        check(3, "3+5.");
        assertTrue(Expression.isNum("12.5"));
        assertFalse(Expression.isNum("5.") || Expression.isNum(".5") || Expression.isNum(""));
    }

    @Test
    public void emptyNaNAndInfinities() {
        // Null, empty, "NaN" and strings of signs only all give 0.
        check(0, null, "", "NaN", "÷", "+-×=");
        // ∞ with or without + is positive infinity, and mixing +∞ with -∞ still gives +∞ rather
        // than NaN.
        check(Double.POSITIVE_INFINITY, "7÷0", "+∞", "∞", "+∞-∞", "1-∞+∞");
        check(Double.NEGATIVE_INFINITY, "0-7÷0", "-∞+3");
        // 0÷0 gives NaN, while the text "NaN" gives 0.
        assertTrue(Double.isNaN(Expression.caculate("0÷0")));
    }
}
