package com.pelvavan.tools.superloan.ui;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** LineChartView draws its axes box, grid and each LineData's line in its colour. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineChartViewTest {

	private static LineChartView.LineData line(int color, double... percents) {
		LineChartView.LineData data = new LineChartView.LineData();
		data.color = color;
		data.items = new ArrayList<>();
		for (double p : percents) {
			LineChartView.LineItemData item = new LineChartView.LineItemData();
			item.setPercent(p);
			data.items.add(item);
		}
		return data;
	}

	private final int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;

	private Bitmap draw(LineChartView.LineData... lines) {
		LineChartView view = new LineChartView(RuntimeEnvironment.getApplication());
		view.setArcList(Arrays.asList(lines));
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, width, view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private Set<Integer> column(Bitmap bitmap, int x) {
		Set<Integer> colors = new HashSet<>();
		for (int y = 0; y < width; y++) {
			colors.add(bitmap.getPixel(x, y));
		}
		return colors;
	}

	@Test
	public void drawsAxesAndLines() {
		// The higher line first, so the fill under the lower one does not cover it.
		Bitmap bitmap = draw(line(Color.BLUE, 0.8, 0.8, 0.8), line(Color.RED, 0.3, 0.3, 0.3));

		// A column between the first two points, from top to bottom.
		int x = width / 4, blue = -1, red = -1;
		Set<Integer> colors = column(bitmap, x);
		List<Integer> greys = new ArrayList<>();
		for (int y = 0; y < width; y++) {
			int c = bitmap.getPixel(x, y);
			// The lines are thin and anti-aliased: a pixel mostly of the line's colour counts.
			if (Color.blue(c) - Color.red(c) > 0x40 && blue < 0) blue = y;
			if (Color.red(c) - Color.blue(c) > 0x40 && red < 0) red = y;
			if (Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c) && Color.red(c) < 0xE8) greys.add(y);
		}
		assertTrue("axes box", colors.contains(Color.parseColor("#f2f2f2")));
		assertTrue("fill under the lines", colors.contains(Color.parseColor("#edf4e1")));
		assertTrue("grid line", !greys.isEmpty() && greys.get(0) < blue);
		assertTrue("blue line above red line", blue > 0 && red > blue);
	}

	@Test
	public void manyPointsReachTheRightEdge() {
		// 30 years of months: the step between points is below one pixel.
		double[] months = new double[360];
		Arrays.fill(months, 0.5);
		boolean filled = false;
		// The fill under the line, blended where the thin slices meet: greener than it is blue.
		for (int c : column(draw(line(Color.RED, months)), width * 3 / 4)) {
			filled |= Color.green(c) - Color.blue(c) > 8;
		}
		assertTrue(filled);
	}
}
