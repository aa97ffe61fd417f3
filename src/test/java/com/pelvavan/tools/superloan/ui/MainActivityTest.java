/*
 * Drives the loan screen through Robolectric by clicking views found by id and reading back the
 * text they show, so each test checks layout state and computed figures together. Each test builds
 * its own activity with main(), and the helpers share nothing but that activity. monthPay gives
 * the equal-payment figure that result texts are compared against through AmountParser.format.
 * Panels open through their field clicks and close by OK or the back key, and the order in which
 * they were opened decides what each back press closes.
 */
package com.pelvavan.tools.superloan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvavan.tools.superloan.R;
import com.pelvavan.tools.superloan.ui.model.Rate;
import com.pelvavan.tools.supermoney.utils.AmountParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The main screen, its panels, results and back key. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Equal payment: P·r(1+r)^n/((1+r)^n−1) with r the month rate. */
	private static double monthPay(double p, double yearRate, int n) {
		// With 200000 at 6.15% over 240 months, r is 0.005125 and the result rounds to 1,450.22,
		// the first month's pay the calculate test expects.
		double r = yearRate / 12, pow = Math.pow(1 + r, n);
		return r * p * pow / (pow - 1);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the ids in the order given, so the keypad ids one, two, three type the digits 123.
	 */
	private static void click(View root, int... ids) {
		for (int id : ids) {
			root.findViewById(id).performClick();
		}
	}

	/** Clicks the index-th radio of a CustomRadioButton. */
	private static void radio(View root, int id, int index) {
		((ViewGroup) root.findViewById(id)).getChildAt(index).performClick();
	}

	/**
	 * Searching from the decor view reaches the amount panel and the title area as well as the
	 * current tab's content.
	 */
	private static View v(MainActivity a) {
		return a.getWindow().getDecorView();
	}

	/**
	 * setup() runs create, start and resume, so the views and their default values are in place
	 * when this returns.
	 */
	private static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The README's start command: the launcher activity, its screen written to target/main_activity.png. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void start() throws Exception {
		// Resolving the launcher intent checks the manifest entry as well as the class: the test
		// fails if another activity answers MAIN with the launcher category.
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ActivityInfo info = app.getPackageManager().resolveActivity(launcher, 0).activityInfo;
		assertEquals(MainActivity.class.getName(), info.name);
		launcher.setClassName(info.packageName, info.name);
		// visible() attaches the window, so the decor view is measured and laid out and has a size
		// to draw at.
		MainActivity a = Robolectric.buildActivity(MainActivity.class, launcher).setup().visible().get();

		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.group_button);
		assertEquals(3, tabs.getChildCount());
		assertEquals("贷款计算", text(tabs.getChildAt(0), R.id.text));
		assertEquals("还款能力", text(tabs.getChildAt(1), R.id.text));
		assertEquals("方案比较", text(tabs.getChildAt(2), R.id.text));
		// The defaults on first start are 200000 shown as 20万, a commercial loan at 6.15%, and a
		// 20-year term.
		assertEquals("20万", text(v(a), R.id.amount_value));
		assertEquals("商业贷款", text(v(a), R.id.loan_type));
		assertEquals("6.15%", text(a.getTabView(0), R.id.year_rate_value));
		assertEquals("20年", text(a.getTabView(0), R.id.year_value));

		View decor = a.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and the NATIVE graphics mode on this
		// test is what lets draw() fill it with the rendered screen.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The target directory must already exist, and compress returning false fails the test.
		try (FileOutputStream out = new FileOutputStream("target/main_activity.png")) {
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
	}

	@Test
	public void amountPanelTypesAmountsAndLoanType() {
		MainActivity a = main();
		View panel = a.mNumberView;
		// The amount panel starts hidden, and the amount field's click shows it.
		assertEquals(View.GONE, panel.getVisibility());
		click(v(a), R.id.field_amount);
		assertEquals(View.VISIBLE, panel.getVisibility());

		// Five digits after clear give 1234万, so the panel keeps the first four digits and drops
		// the fifth.
		click(panel, R.id.clear, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five);
		assertEquals("1234万", text(v(a), R.id.amount_value));
		click(panel, R.id.clear, R.id.three, R.id.zero);
		assertEquals("30万", text(panel, R.id.single_display));
		assertEquals("30万", text(v(a), R.id.amount_value));

		// The second radio of rate_type switches to the provident fund loan: the rate becomes 4.5%
		// and the amount starts again from 0万.
		radio(panel, R.id.rate_type, 1);
		assertEquals("公积金贷款", text(v(a), R.id.loan_type));
		assertEquals("4.5%", text(a.getTabView(0), R.id.year_rate_value));
		assertEquals("0万", text(v(a), R.id.amount_value));

		// Combined: the commercial part first, then the provident fund part.
		radio(panel, R.id.rate_type, 2);
		// Digits go to the commercial part until the second entry of display_value is picked, then
		// to the provident fund part, giving 30 and 20 in units of 10000.
		click(panel, R.id.three, R.id.zero);
		radio(panel, R.id.display_value, 1);
		click(panel, R.id.two, R.id.zero);
		assertEquals("商业:30万 + 公积金:20万", text(v(a), R.id.amount_value));
		assertEquals("组合贷款", text(v(a), R.id.loan_type));
		assertEquals("商业贷款:6.15% 公积金贷款:4.5%", text(a.getTabView(0), R.id.year_rate_value));
		assertEquals(30, a.mNumberView.getAmount().getSydValue());
		assertEquals(20, a.mNumberView.getAmount().getGjjValue());

		// Leaving combined and coming back starts both parts, and both labels, from zero.
		radio(panel, R.id.rate_type, 0);
		radio(panel, R.id.rate_type, 2);
		// The two children of display_value are the labels for the commercial and the provident
		// fund parts.
		ViewGroup parts = (ViewGroup) panel.findViewById(R.id.display_value);
		assertEquals("商业:0万", ((TextView) parts.getChildAt(0)).getText().toString());
		assertEquals("公积金:0万", ((TextView) parts.getChildAt(1)).getText().toString());

		click(panel, R.id.ok);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void ratePanelMultipliesTheYearRate() {
		MainActivity a = main();
		View tab = a.getTabView(0);
		click(tab, R.id.field_rate);
		assertEquals(View.VISIBLE, a.mRateView.getVisibility());
		// Typing into rate_times changes the year rate on the tab at once, without OK: 6.15% × 1.2
		// = 7.38%.
		EditText times = (EditText) a.mRateView.findViewById(R.id.rate_times);
		// A number begun with its dot counts as no multiplier yet.
		times.setText(".");
		assertEquals("6.15%", text(tab, R.id.year_rate_value));
		times.setText("1.2");
		assertEquals("7.38%", text(tab, R.id.year_rate_value));
		// OK closes the panel and hides the keyboard that typing in rate_times brought up.
		InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Focus and the keyboard are set up by hand so that OK's effect on the soft input can be
		// seen through the shadow input method manager.
		times.requestFocus();
		imm.showSoftInput(times, 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		click(a.mRateView, R.id.ok);
		assertEquals(View.GONE, a.mRateView.getVisibility());
		assertFalse(shadowOf(imm).isSoftInputVisible());

		// Combined: both base rates times the multiplier.
		click(v(a), R.id.field_amount);
		radio(a.mNumberView, R.id.rate_type, 2);
		// The multiplier typed earlier also applies once the loan is combined: 6.15% × 1.2 = 7.38%
		// and 4.5% × 1.2 = 5.4%.
		assertEquals("商业贷款:7.38% 公积金贷款:5.4%", text(tab, R.id.year_rate_value));

		// A panel made for a rate with its own multiplier shows and keeps it.
		Rate rate = new Rate(Rate.TYPE_SHANGYE);
		rate.setTimes(1.5);
		// This panel is built with null as its last argument and never shown; only the text it
		// fills in and the Rate afterwards are read.
		assertEquals("1.5", text(new RateModalView(a, rate, null), R.id.rate_times));
		assertEquals(1.5, rate.getTimes(), 0);
	}

	@Test
	public void loanTermSeekBar() {
		MainActivity a = main();
		LoanYearView years = (LoanYearView) a.getTabView(0).findViewById(R.id.year_view);
		SeekBar bar = (SeekBar) years.findViewById(R.id.change_years);
		// The bar's 31 positions cover six months at 0 and whole years from 1 to 30, so progress 0
		// gives 0.5 years and 25 gives 25 years.
		assertEquals(30, bar.getMax());
		bar.setProgress(0);
		assertEquals("6个月", text(years, R.id.year_value));
		assertEquals(0.5f, years.getYears(), 0);
		bar.setProgress(25);
		assertEquals("25年", text(years, R.id.year_value));
		assertEquals(25f, years.getYears(), 0);
	}

	@Test
	public void calculateShowsBothMethods() {
		MainActivity a = main();
		View tab = a.getTabView(0);
		View result = tab.findViewById(R.id.result_view);
		assertEquals(View.GONE, result.getVisibility());
		// The result view stays hidden until calculate is clicked.
		click(tab, R.id.start_caculate);
		assertEquals(View.VISIBLE, result.getVisibility());
		// r is the month rate 0.005125 and m the equal monthly pay over 240 months.
		double p = 200000, r = 0.0615 / 12, m = monthPay(p, 0.0615, 240);
		assertEquals("1,450.22", text(result, R.id.first_month_pay1));
		assertEquals("商业贷款", text(result, R.id.loan_type1));
		assertEquals(AmountParser.format(m * 240), text(result, R.id.total_payout1));
		assertEquals(AmountParser.format(m * 240 - p), text(result, R.id.total_rate1));
		assertEquals("240个月(20年)", text(result, R.id.total_month1));
		assertEquals(AmountParser.format(m), text(result, R.id.last_month_pay1));
		// Equal principal: P/n plus the interest on what is still owed.
		assertEquals(AmountParser.format(p + p * r * 241 / 2), text(result, R.id.total_payout2));
		assertEquals(AmountParser.format(p * r * 241 / 2), text(result, R.id.total_rate2));
		// The first month is 833.33 of principal plus 1025 of interest on the whole loan, 1858.33;
		// the last pays interest on one month's principal only, 833.33 × 1.005125.
		assertEquals(AmountParser.format(p / 240 + p * r), text(result, R.id.first_month_pay2));
		assertEquals(AmountParser.format(p / 240 * (1 + r)), text(result, R.id.last_month_pay2));

		// Combined 30万 commercial + 20万 provident fund: the mixed sums.
		click(v(a), R.id.field_amount);
		radio(a.mNumberView, R.id.rate_type, 2);
		click(a.mNumberView, R.id.three, R.id.zero);
		radio(a.mNumberView, R.id.display_value, 1);
		click(a.mNumberView, R.id.two, R.id.zero, R.id.ok);
		click(tab, R.id.start_caculate);
		// Each part is figured with its own rate over the same 240 months, and the two monthly
		// pays are added.
		double syd = monthPay(300000, 0.0615, 240), gjj = monthPay(200000, 0.045, 240);
		assertEquals("组合贷款", text(result, R.id.loan_type1));
		assertEquals(AmountParser.format(syd + gjj), text(result, R.id.first_month_pay1));
		assertEquals(AmountParser.format((syd + gjj) * 240), text(result, R.id.total_payout1));
		// P/n·(1+n·r) equals P/n + P·r: 1250 × 2.23 = 2787.5 for the commercial part plus 833.33 ×
		// 1.9 = 1583.33 for the provident fund part, 4370.83 in all.
		double first2 = 300000 / 240.0 * (1 + 240 * 0.0615 / 12) + 200000 / 240.0 * (1 + 240 * 0.045 / 12);
		assertEquals(AmountParser.format(first2), text(result, R.id.first_month_pay2));
	}

	@Test
	public void budgetFromMaxMonthPay() {
		MainActivity a = main();
		((ViewGroup) a.findViewById(R.id.group_button)).getChildAt(1).performClick();
		// The second tab button makes tab 1 current; its default maximum monthly pay is 2000.
		assertEquals(1, a.getCurrentTabIndex());
		View tab = a.getTabView(1);
		assertEquals("2000", text(tab, R.id.max_pay_value));
		click(tab, R.id.start_caculate);
		View result = tab.findViewById(R.id.result_view);
		assertEquals(View.VISIBLE, result.getVisibility());
		// Terms from the budget: log(B/(B−P·r))/log(1+r) and P/(B−P·r), truncated, plus one.
		double p = 200000, r = 0.0615 / 12;
		// With B 2000 and P·r 1025, B−P·r is 975, and log(2000/975)/log(1.005125) ≈ 140.55 gives
		// n1 = 141, shown as 141个月(11年).
		int n1 = (int) (Math.log(2000 / (2000 - p * r)) / Math.log(1 + r)) + 1;
		// Equal principal pays most in its first month, so P/n + P·r must fit in B: 200000/975 ≈
		// 205.13 gives n2 = 206, shown with 17 whole years.
		int n2 = (int) (p / (2000 - p * r)) + 1;
		assertEquals(n1 + "个月(" + n1 / 12 + "年)", text(result, R.id.total_month1));
		assertEquals(n2 + "个月(" + n2 / 12 + "年)", text(result, R.id.total_month2));
		assertEquals(AmountParser.format(monthPay(p, 0.0615, n1)), text(result, R.id.first_month_pay1));
		assertEquals(AmountParser.format(p / n2 + p * r), text(result, R.id.first_month_pay2));
	}

	private static boolean back(MainActivity a) {
		// Only the down event's result is returned; the up event is sent too so the key press is
		// complete.
		boolean handled = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return handled;
	}

	@Test
	public void backKeyClosesPanelsInOrder() {
		MainActivity a = main();
		View tab = a.getTabView(0);
		View result = tab.findViewById(R.id.result_view);
		click(tab, R.id.field_rate);
		click(v(a), R.id.field_amount);
		click(tab, R.id.start_caculate);
		assertEquals(View.VISIBLE, result.getVisibility());

		// Back closes the most recently opened item first: the amount panel, then the result view,
		// then the rate panel, and the activity stays open through all three presses.
		back(a);
		assertEquals(View.GONE, a.mNumberView.getVisibility());
		assertEquals(View.VISIBLE, result.getVisibility());
		back(a);
		assertEquals(View.GONE, result.getVisibility());
		assertEquals(View.VISIBLE, a.mRateView.getVisibility());
		back(a);
		assertEquals(View.GONE, a.mRateView.getVisibility());
		assertFalse(a.isFinishing());
		// The comparison tab has no result view.
		((ViewGroup) a.findViewById(R.id.group_button)).getChildAt(2).performClick();
		// On the comparison tab nothing is open, so back reaches the activity and finishes it.
		back(a);
		assertTrue(a.isFinishing());
	}

	@Test
	public void loanTypeViewReportsTypeAndCloses() {
		MainActivity a = main();
		final List<Integer> chosen = new ArrayList<Integer>();
		// The second argument is the type the view starts with; the listener records every type
		// the view reports.
		LoanTypeView view = new LoanTypeView(a, 0, new BaseModalView.PanelListener<Integer>() {
			@Override
			public void onValueChanged(Integer value) {
				chosen.add(value);
			}
		});
		((ViewGroup) a.findViewById(R.id.main_layout)).addView(view);
		// Picking a type reports it and hides the view, so toggleShow must reopen it before each
		// further click.
		click(view, R.id.loan_type_zuhe);
		assertEquals(View.GONE, view.getVisibility());
		view.toggleShow();
		click(view, R.id.loan_type_gongjijin);
		view.toggleShow();
		click(view, R.id.loan_type_shangye);
		// The three option ids report 2, 1 and 0, in the order they were clicked.
		assertEquals("[2, 1, 0]", chosen.toString());
	}
}
