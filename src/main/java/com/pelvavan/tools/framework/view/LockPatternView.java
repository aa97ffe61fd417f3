/*
 * Draws a 3×3 grid and turns a touch drag into an ordered list of distinct cells. Touch points go
 * to addCellAt, which finds the cell by dividing by the cell size. It accepts the cell only within
 * a third of the smaller cell side from the cell's centre. selected marks taken cells, while
 * pattern keeps their order. The listener hears the start on the first accepted cell, each
 * addition, the finished pattern on lift, and a clear on a new touch or a cancel. onDraw paints
 * from this shared state in the display mode's colour.
 */
package com.pelvavan.tools.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3×3 grid of cells; a finger drawn across it selects cells in order. The pattern is reported
 * to the OnPatternListener when the finger is lifted.
 */
public class LockPatternView extends View {

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	public static class Cell {
		private final int row;
		private final int column;

		public Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}
	}

	/**
	 * Correct while drawing or accepted, Animate for a pattern being shown, Wrong for a rejected one.
	 */
	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	private static final int COLOR_CELL = Color.GRAY;
	private static final int COLOR_CORRECT = 0xFF2E9E44;
	private static final int COLOR_ANIMATE = 0xFF3A7BD5;
	private static final int COLOR_WRONG = 0xFFD0312D;

	private final List<Cell> pattern = new ArrayList<Cell>();
	/**
	 * Indexed [row][column] and kept in step with pattern, so no cell is added twice in one
	 * gesture.
	 */
	private final boolean[][] selected = new boolean[3][3];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inStealthMode;
	private boolean tactileFeedbackEnabled = true;
	private boolean inProgress;
	private float touchX;
	private float touchY;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setInStealthMode(boolean inStealthMode) {
		this.inStealthMode = inStealthMode;
		invalidate();
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		tactileFeedbackEnabled = enabled;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
		invalidate();
	}

	/**
	 * Clears the pattern without telling the listener.
	 */
	public void reset() {
		pattern.clear();
		// New rows replace the old ones rather than being cleared in place; the result is the same
		// all-false grid.
		selected[0] = new boolean[3];
		selected[1] = new boolean[3];
		selected[2] = new boolean[3];
		inProgress = false;
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	private float cellWidth() {
		return getWidth() / 3f;
	}

	private float cellHeight() {
		return getHeight() / 3f;
	}

	private float centerX(int column) {
		return (column + 0.5f) * cellWidth();
	}

	private float centerY(int row) {
		return (row + 0.5f) * cellHeight();
	}

	private float radius() {
		// For a 300×300 view each cell is 100 wide, so the hit and drawn circle radius is about
		// 33.3.
		return Math.min(cellWidth(), cellHeight()) / 3f;
	}

	/**
	 * Adds the cell under (x, y) if the point is near its centre and the cell is not yet taken.
	 */
	private boolean addCellAt(float x, float y) {
		// Example in a 300×300 view: (250, 40) gives column 2 and row 0, and lies 10 from the
		// centre (250, 50), inside 33.3, so the cell is taken. (210, 40) is about 41 from that
		// centre and is ignored, so points between circles select nothing.
		int column = (int) (x / cellWidth());
		int row = (int) (y / cellHeight());
		if (row < 0 || row > 2 || column < 0 || column > 2 || selected[row][column]
				|| Math.hypot(x - centerX(column), y - centerY(row)) > radius()) {
			return false;
		}
		selected[row][column] = true;
		pattern.add(new Cell(row, column));
		if (tactileFeedbackEnabled) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
		// Only the first accepted cell of a gesture fires onPatternStart. A touch that starts
		// outside every circle begins nothing until the finger reaches one.
		if (!inProgress) {
			inProgress = true;
			if (listener != null) {
				listener.onPatternStart();
			}
		}
		if (listener != null) {
			// The listener gets a copy, so it can keep the list while the view goes on changing
			// its own.
			listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch on a view still holding a pattern clears it and also tells the listener,
			// which reset alone does not.
			if (!pattern.isEmpty()) {
				reset();
				if (listener != null) {
					listener.onPatternCleared();
				}
			}
			displayMode = DisplayMode.Correct;
			addCellAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			// Points batched into this move are tested first, in order, so a fast swipe still
			// picks up the cells it passed over.
			for (int i = 0; i < event.getHistorySize(); i++) {
				addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			addCellAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_UP:
			addCellAt(touchX, touchY);
			// A lift without any accepted cell reports nothing.
			if (inProgress) {
				inProgress = false;
				if (listener != null) {
					listener.onPatternDetected(new ArrayList<Cell>(pattern));
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			reset();
			if (listener != null) {
				listener.onPatternCleared();
			}
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = displayMode == DisplayMode.Wrong ? COLOR_WRONG
				: displayMode == DisplayMode.Animate ? COLOR_ANIMATE : COLOR_CORRECT;
		float radius = radius();
		paint.setStrokeWidth(radius / 4);
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				// In stealth mode, selected cells are drawn as plain outlines and no lines follow,
				// so the pattern stays hidden.
				boolean shown = selected[row][column] && !inStealthMode;
				paint.setStyle(shown ? Paint.Style.FILL : Paint.Style.STROKE);
				paint.setColor(shown ? color : COLOR_CELL);
				canvas.drawCircle(centerX(column), centerY(row), radius, paint);
			}
		}
		if (inStealthMode || pattern.isEmpty()) {
			return;
		}
		paint.setColor(color);
		Cell last = pattern.get(0);
		for (int i = 1; i < pattern.size(); i++) {
			Cell cell = pattern.get(i);
			canvas.drawLine(centerX(last.column), centerY(last.row), centerX(cell.column), centerY(cell.row), paint);
			last = cell;
		}
		// While the finger is still down, a trailing line runs from the last cell to the touch
		// point.
		if (inProgress) {
			canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
		}
	}
}
