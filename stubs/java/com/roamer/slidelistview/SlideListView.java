// A small stand-in of the slide-list library (com.roamer.slidelistview), which no registry here serves.
package com.roamer.slidelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.example.swiplistview.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * 可侧滑的列表：每行有一个前视图（id slide_id_front_view）和左、右背视图
 * （slide_id_left_back_view / slide_id_right_back_view，由 SlideBaseAdapter 建好）。
 * 手指横向拖动或调用 openDirect 时，前视图移开，露出背视图；同一时刻只开一行。
 * 位置均为列表位置（含头部行）。
 *
 * 属性：slideMode（none/left/right/both，决定手指能拖开哪一侧），
 * slideLeftAction/slideRightAction（scroll：背视图随前视图滑入；reveal：背视图不动，被前视图让出来），
 * slideAnimationTime（毫秒）。
 */
public class SlideListView extends ListView {

	public static final int MODE_NONE = 0;
	public static final int MODE_LEFT = 1;
	public static final int MODE_RIGHT = 2;
	public static final int MODE_BOTH = 3;

	public static final int ACTION_SCROLL = 0;
	public static final int ACTION_REVEAL = 1;

	private int slideMode = MODE_RIGHT;
	private int leftAction = ACTION_REVEAL;
	private int rightAction = ACTION_REVEAL;
	private long animationTime;

	/** 打开的行，INVALID_POSITION 表示都关着 */
	private int openPosition = INVALID_POSITION;
	/** 打开的行露出的是不是右背视图 */
	private boolean openRight = true;

	private int touchSlop;
	private float downX, downY;
	private float startOffset;
	private int touchPosition = INVALID_POSITION;
	private View touchItem;
	private boolean sliding;

	public SlideListView(Context context) {
		this(context, null);
	}

	public SlideListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SlideListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		animationTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideListView);
			slideMode = a.getInt(R.styleable.SlideListView_slideMode, slideMode);
			leftAction = a.getInt(R.styleable.SlideListView_slideLeftAction, leftAction);
			rightAction = a.getInt(R.styleable.SlideListView_slideRightAction, rightAction);
			animationTime = a.getInt(R.styleable.SlideListView_slideAnimationTime, (int) animationTime);
			a.recycle();
		}
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 打开一行，露出它的右背视图（没有右背视图时露出左背视图）。先关上已打开的另一行。
	 */
	public void openDirect(int position, boolean animate) {
		View item = getChildAt(position - getFirstVisiblePosition());
		open(position, item == null || item.findViewById(R.id.slide_id_right_back_view) != null, animate);
	}

	private void open(int position, boolean right, boolean animate) {
		if (openPosition != INVALID_POSITION && openPosition != position) {
			closeDirect();
		}
		openPosition = position;
		openRight = right;
		View item = getChildAt(position - getFirstVisiblePosition());
		if (item != null) {
			place(item, openOffset(item, right), animate);
		}
	}

	/**
	 * 立即关上打开的那一行。
	 */
	public void closeDirect() {
		if (openPosition == INVALID_POSITION) {
			return;
		}
		View item = getChildAt(openPosition - getFirstVisiblePosition());
		openPosition = INVALID_POSITION;
		if (item != null) {
			place(item, 0, false);
		}
	}

	/**
	 * 有行打开时，点一下只把它关上，不算点击条目。
	 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (openPosition != INVALID_POSITION) {
			closeDirect();
			return true;
		}
		return super.performItemClick(view, position, id);
	}

	/**
	 * 行会被复用，每次布局后按 openPosition 重新摆好每一行。
	 */
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			View item = getChildAt(i);
			if (sliding && item == touchItem) {
				continue;
			}
			boolean open = first + i == openPosition;
			place(item, open ? openOffset(item, openRight) : 0, false);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (slideEvent(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (slideEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 处理横向拖动，返回事件是否被拖动用掉。
	 */
	private boolean slideEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			sliding = false;
			touchPosition = pointToPosition((int) downX, (int) downY);
			if (openPosition != INVALID_POSITION && touchPosition != openPosition) {
				closeDirect();
			}
			touchItem = touchPosition == INVALID_POSITION ? null
					: getChildAt(touchPosition - getFirstVisiblePosition());
			startOffset = touchItem == null ? 0 : frontOffset(touchItem);
			return false;

		case MotionEvent.ACTION_MOVE:
			if (touchItem == null || slideMode == MODE_NONE) {
				return false;
			}
			float dx = ev.getX() - downX;
			if (!sliding) {
				if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
					return false;
				}
				sliding = true;
				// 取消列表自己的按下状态，也不让外层的 ScrollView 抢走事件
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			place(touchItem, clamp(touchItem, startOffset + dx), false);
			return true;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!sliding) {
				return false;
			}
			sliding = false;
			float x = frontOffset(touchItem);
			View right = touchItem.findViewById(R.id.slide_id_right_back_view);
			View left = touchItem.findViewById(R.id.slide_id_left_back_view);
			if (right != null && x < 0 && -x >= right.getWidth() / 2f) {
				open(touchPosition, true, true);
			} else if (left != null && x > 0 && x >= left.getWidth() / 2f) {
				open(touchPosition, false, true);
			} else {
				if (openPosition == touchPosition) {
					openPosition = INVALID_POSITION;
				}
				place(touchItem, 0, true);
			}
			return true;
		}
		return false;
	}

	/** 拖动时前视图可以到的范围，由 slideMode 和背视图宽度决定 */
	private float clamp(View item, float x) {
		View right = item.findViewById(R.id.slide_id_right_back_view);
		View left = item.findViewById(R.id.slide_id_left_back_view);
		float min = 0, max = 0;
		if (right != null && (slideMode == MODE_RIGHT || slideMode == MODE_BOTH)) {
			min = -right.getWidth();
		}
		if (left != null && (slideMode == MODE_LEFT || slideMode == MODE_BOTH)) {
			max = left.getWidth();
		}
		return Math.max(min, Math.min(max, x));
	}

	private float openOffset(View item, boolean right) {
		View back = item.findViewById(right ? R.id.slide_id_right_back_view : R.id.slide_id_left_back_view);
		if (back == null) {
			return 0;
		}
		return right ? -back.getWidth() : back.getWidth();
	}

	private float frontOffset(View item) {
		View front = item.findViewById(R.id.slide_id_front_view);
		return front == null ? 0 : ViewHelper.getTranslationX(front);
	}

	/**
	 * 把一行的前视图移到 x（0 为关上），背视图按各自的 action 跟着摆好；
	 * 前视图不在原位时背视图才可见，免得关着的行里点到背视图上的按钮。
	 */
	private void place(final View item, float x, boolean animate) {
		final View front = item.findViewById(R.id.slide_id_front_view);
		if (front == null) {
			return;
		}
		View left = item.findViewById(R.id.slide_id_left_back_view);
		View right = item.findViewById(R.id.slide_id_right_back_view);

		ViewPropertyAnimator.animate(front).cancel();
		if (left != null) {
			ViewPropertyAnimator.animate(left).cancel();
			if (x > 0 || ViewHelper.getTranslationX(front) > 0) {
				left.setVisibility(View.VISIBLE);
			}
		}
		if (right != null) {
			ViewPropertyAnimator.animate(right).cancel();
			if (x < 0 || ViewHelper.getTranslationX(front) < 0) {
				right.setVisibility(View.VISIBLE);
			}
		}

		if (animate) {
			ViewPropertyAnimator.animate(front).translationX(x).setDuration(animationTime)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							hideBacks(item);
						}
					});
			if (left != null && leftAction == ACTION_SCROLL) {
				ViewPropertyAnimator.animate(left).translationX(x - left.getWidth()).setDuration(animationTime);
			}
			if (right != null && rightAction == ACTION_SCROLL) {
				ViewPropertyAnimator.animate(right).translationX(x + right.getWidth()).setDuration(animationTime);
			}
		} else {
			ViewPropertyAnimator.animate(front).setListener(null);
			ViewHelper.setTranslationX(front, x);
			if (left != null && leftAction == ACTION_SCROLL) {
				ViewHelper.setTranslationX(left, x - left.getWidth());
			}
			if (right != null && rightAction == ACTION_SCROLL) {
				ViewHelper.setTranslationX(right, x + right.getWidth());
			}
			hideBacks(item);
		}
	}

	/** 藏起前视图没让出来的那一侧背视图 */
	private void hideBacks(View item) {
		float x = frontOffset(item);
		View left = item.findViewById(R.id.slide_id_left_back_view);
		View right = item.findViewById(R.id.slide_id_right_back_view);
		if (left != null && x <= 0) {
			left.setVisibility(View.INVISIBLE);
		}
		if (right != null && x >= 0) {
			right.setVisibility(View.INVISIBLE);
		}
	}
}
