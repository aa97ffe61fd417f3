/*
 * Checks the activities MainActivity starts and the platform services it calls: each test clicks
 * in MainActivity, takes the next started intent from its shadow and builds that activity from it.
 * List screens are read row by row through their adapters. Expected money values come from
 * monthPay and the equal-principal sums, formatted by AmountParser. The last two tests check
 * effects that show only as a download request, a toast and log lines.
 */
package com.pelvavan.tools.superloan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.superloan.R;
import com.pelvavan.tools.supermoney.utils.AmountParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The screens MainActivity opens, and the outside SDK calls. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/** Equal payment: P·r(1+r)^n/((1+r)^n−1) with r the month rate. */
	private static double monthPay(double p, double yearRate, int n) {
		double r = yearRate / 12, pow = Math.pow(1 + r, n);
		return r * p * pow / (pow - 1);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * A null convertView makes the adapter build a fresh row, so each call reads one position on
	 * its own.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Fails unless the next started intent names the given class, then builds and sets up that
	 * activity with the same intent and its extras.
	 */
	private <T extends android.app.Activity> T started(MainActivity main, Class<T> type) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void monthlySchedulesListEveryMonth() {
		MainActivity main = main();
		View tab = main.getTabView(0);
		tab.findViewById(R.id.start_caculate).performClick();
		// view1 opens the month-by-month schedule of the loan just calculated, so calculate has to
		// run first.
		tab.findViewById(R.id.view1).performClick();
		MonthPayActivity pay = started(main, MonthPayActivity.class);
		ListView list = (ListView) pay.findViewById(R.id.list);
		assertEquals(240, list.getAdapter().getCount());
		// The first month's interest is on the whole loan, 200000 × 0.0615 / 12 = 1025, so its
		// principal is m − 1025 and what is left is 200000 minus that principal.
		double m = monthPay(200000, 0.0615, 240), interest = 200000 * 0.0615 / 12;
		View first = row(list, 0);
		assertEquals("1", text(first, R.id.num));
		assertEquals(AmountParser.format(m), text(first, R.id.pay_1));
		assertEquals(AmountParser.format(m - interest), text(first, R.id.pay_2));
		assertEquals(AmountParser.format(interest), text(first, R.id.rate));
		assertEquals(AmountParser.format(200000 - m + interest), text(first, R.id.left));
		assertEquals("240", text(row(list, 239), R.id.num));

		// Combined: 12万 commercial typed first, then 8万 provident fund.
		ViewGroup panel = main.mNumberView;
		main.findViewById(R.id.field_amount).performClick();
		((ViewGroup) panel.findViewById(R.id.rate_type)).getChildAt(2).performClick();
		panel.findViewById(R.id.one).performClick();
		panel.findViewById(R.id.two).performClick();
		((ViewGroup) panel.findViewById(R.id.display_value)).getChildAt(1).performClick();
		panel.findViewById(R.id.eight).performClick();
		panel.findViewById(R.id.ok).performClick();
		tab.findViewById(R.id.start_caculate).performClick();
		tab.findViewById(R.id.view1).performClick();
		// A combined loan opens a different activity, whose rows split each month's pay into the
		// two parts and their sum.
		MixMonthPayActivity mix = started(main, MixMonthPayActivity.class);
		list = (ListView) mix.findViewById(R.id.list);
		assertEquals(240, list.getAdapter().getCount());
		// Equal payment keeps every month alike, so the last row shows the same two monthly pays
		// as any other row.
		double syd = monthPay(120000, 0.0615, 240), gjj = monthPay(80000, 0.045, 240);
		View last = row(list, 239);
		assertEquals("240", text(last, R.id.num));
		assertEquals(AmountParser.format(syd), text(last, R.id.shangye_pay));
		assertEquals(AmountParser.format(gjj), text(last, R.id.gongjijin_pay));
		assertEquals(AmountParser.format(syd + gjj), text(last, R.id.total_pay));
	}

	@Test
	public void compareListsTermsFromSixMonthsToThirtyYears() {
		MainActivity main = main();
		View tab = main.getTabView(2);
		double m = monthPay(200000, 0.0615, 240), r = 0.0615 / 12;
		// compare_year and compare_month_pay open the same activity class, and only the title
		// tells the two lists apart.
		tab.findViewById(R.id.compare_year).performClick();
		CompareFinalMoneyActivity total = started(main, CompareFinalMoneyActivity.class);
		assertEquals(total.getString(R.string.compare_final_money), total.getTitle().toString());
		ListView list = (ListView) total.findViewById(R.id.list);
		// 31 rows: six months at position 0, then 1 to 30 years, so position 20 is the 20-year
		// term.
		assertEquals(31, list.getAdapter().getCount());
		assertEquals("6个月", text(row(list, 0), R.id.year));
		assertEquals("30年", text(row(list, 30), R.id.year));
		View year20 = row(list, 20);
		assertEquals("20年", text(year20, R.id.year));
		// rate1 is the equal-principal total, 200000 + 123512.5, and rate2 the equal-payment total
		// over 240 months.
		assertEquals(AmountParser.format(200000 + 200000 * r * 241 / 2), text(year20, R.id.rate1));
		assertEquals(AmountParser.format(m * 240), text(year20, R.id.rate2));

		tab.findViewById(R.id.compare_month_pay).performClick();
		CompareFinalMoneyActivity monthly = started(main, CompareFinalMoneyActivity.class);
		assertEquals(monthly.getString(R.string.compare_month_pay), monthly.getTitle().toString());
		list = (ListView) monthly.findViewById(R.id.list);
		year20 = row(list, 20);
		// Equal principal shows its last (smallest) month, equal payment its fixed month pay.
		assertEquals(AmountParser.format(200000.0 / 240 * (1 + r)), text(year20, R.id.rate1));
		assertEquals(AmountParser.format(m), text(year20, R.id.rate2));
	}

	@Test
	public void aboutShowsVersionAndDownloadsAfterConfirmation() throws Exception {
		MainActivity main = main();
		ViewGroup titleBox = (ViewGroup) main.findViewById(R.id.title_box);
		// The last child of the title box is the button that opens the about screen.
		titleBox.getChildAt(titleBox.getChildCount() - 1).performClick();
		AboutActivity about = started(main, AboutActivity.class);
		String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		assertEquals(version, ((TextView) about.findViewById(R.id.version)).getText().toString());

		// The download click only asks for confirmation; no request is queued before a dialog
		// button is pressed.
		about.findViewById(R.id.download).performClick();
		DownloadManager dm = (DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager shadowDm = shadowOf(dm);
		assertEquals(0, shadowDm.getRequestCount());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button is the one that starts the download; idling the main looper lets
		// whatever the click posted run before the checks.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowDm.getRequestCount());
		assertEquals("application/vnd.android.package-archive",
				shadowOf(shadowDm.getRequest(0)).getMimeType().toString());
		assertEquals("https", shadowOf(shadowDm.getRequest(0)).getUri().getScheme());
		assertEquals(about.getString(R.string.about_download_tip), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateCheckAtStartAndStatisticsOnResumeAndPause() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The update check has logged by the end of setup, and the statistics log gets one line
		// naming the activity on each resume and each pause.
		assertTrue(ShadowLog.getLogsForTag("XiaomiUpdateAgent").get(0).msg.startsWith("no update"));
		assertEquals("onResume MainActivity", lastStat());
		controller.pause();
		assertEquals("onPause MainActivity", lastStat());
	}

	private static String lastStat() {
		// Takes the newest line, so the check reads the call made by the step just before it.
		java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("StatService");
		return logs.get(logs.size() - 1).msg;
	}
}
