package com.lanmevel.doctorcerebral.view.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the current item sits in the middle band with its label beside it, two
 * items show above and below. Dragging or flinging turns the wheel; when it stops it settles on the
 * nearest item, and the scrolling listeners hear of the start and the end of each turn. A cyclic
 * wheel runs round from the last item to the first.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int SETTLE_DURATION = 300;
	private static final int FRAME_DELAY = 10;
	private static final int TEXT_COLOR = 0xFFAAAAAA;
	private static final int CURRENT_COLOR = 0xFF333333;
	private static final int BAND_COLOR = 0x11000000;
	private static final int LINE_COLOR = 0xFFCCCCCC;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;
	private String label;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();
	private final int itemHeight;
	private final int padding;

	/** Pixels the items are moved down from their place (negative: up). */
	private int scrollingOffset = 0;
	private boolean isScrollingPerformed;
	private boolean justifying;
	private int lastScrollY;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (textSize * 2);
		padding = (int) (textSize / 2);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				if (isScrollingPerformed) {
					scroller.forceFinished(true);
					removeCallbacks(animator);
					return true;
				}
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				int count = adapter.getItemsCount();
				int minY = cyclic ? -Integer.MAX_VALUE / 2 : 0;
				int maxY = cyclic ? Integer.MAX_VALUE / 2 : (count - 1) * itemHeight;
				lastScrollY = currentItem * itemHeight - scrollingOffset;
				justifying = false;
				scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
				removeCallbacks(animator);
				post(animator);
				return true;
			}
		});
		gestureDetector.setIsLongpressEnabled(false);
	}

	/** Steps the fling or the settling; once the fling ends the wheel settles, then it is finished. */
	private final Runnable animator = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int currY = scroller.getCurrY();
				int delta = lastScrollY - currY;
				lastScrollY = currY;
				if (delta != 0) {
					doScroll(delta);
				}
				postDelayed(this, FRAME_DELAY);
			} else if (!justifying) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/** Keeps the current index, even when the new adapter has fewer items (getTextItem is then null). */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the items wraps round on a cyclic wheel and is ignored on any other.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			currentItem = index;
			scrollingOffset = 0;
			invalidate();
		}
	}

	/**
	 * The item text at index; past the ends it wraps round on a cyclic wheel and is null on any
	 * other.
	 */
	public String getTextItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return null;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return null;
			}
			index = (index % count + count) % count;
		}
		return adapter.getItem(index);
	}

	/** Text shown to the right of the current item, e.g. "年". */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		scrollingOffset = 0;
		invalidate();
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	/** Moves the items by delta pixels, passing the current item on for each whole item moved. */
	private void doScroll(int delta) {
		int count = adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		int moved = scrollingOffset / itemHeight;
		int pos = currentItem - moved;
		if (cyclic) {
			pos = (pos % count + count) % count;
		} else if (pos < 0) {
			moved = currentItem;
			pos = 0;
		} else if (pos >= count) {
			moved = currentItem - count + 1;
			pos = count - 1;
		}
		scrollingOffset -= moved * itemHeight;
		currentItem = pos;
		if (!cyclic) {
			// Past either end the wheel gives at most one item's height, and settles back.
			scrollingOffset = Math.max(-itemHeight, Math.min(itemHeight, scrollingOffset));
		}
		invalidate();
	}

	/** Settles on the item nearest the middle band. */
	private void justify() {
		int offset = scrollingOffset;
		int count = adapter.getItemsCount();
		boolean canMove = offset < 0 ? currentItem < count - 1 : currentItem > 0;
		if ((cyclic || canMove) && Math.abs(offset) > itemHeight / 2) {
			offset += offset < 0 ? itemHeight : -itemHeight;
		}
		if (offset != 0) {
			justifying = true;
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, offset, SETTLE_DURATION);
			removeCallbacks(animator);
			post(animator);
		} else {
			finishScrolling();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? -1 : adapter.getMaximumLength();
		int width = (int) (textPaint.measureText("0") * (maxLength > 0 ? maxLength : 4)) + 2 * padding;
		if (label != null) {
			width += (int) textPaint.measureText(label) + padding;
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		float centerY = getHeight() / 2f;
		bandPaint.setColor(BAND_COLOR);
		canvas.drawRect(0, centerY - itemHeight / 2f, width, centerY + itemHeight / 2f, bandPaint);
		bandPaint.setColor(LINE_COLOR);
		canvas.drawLine(0, centerY - itemHeight / 2f, width, centerY - itemHeight / 2f, bandPaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, width, centerY + itemHeight / 2f, bandPaint);

		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baseShift = -(fm.ascent + fm.descent) / 2;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getTextItem(currentItem + i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset;
			boolean current = Math.abs(y - centerY) < itemHeight / 2f;
			textPaint.setColor(current ? CURRENT_COLOR : TEXT_COLOR);
			textPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(text, width / 2f, y + baseShift, textPaint);
			if (current && label != null) {
				textPaint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(label, width / 2f + textPaint.measureText(text) / 2 + padding / 2f, y + baseShift, textPaint);
			}
		}
	}
}
