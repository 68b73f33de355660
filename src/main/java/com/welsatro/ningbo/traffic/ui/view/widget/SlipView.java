/*
 * A relative layout that lets its first child be dragged between a middle height (screenHeight
 * minus layoutPadding) and the full screenHeight, driven by touches on a separately bound view.
 * setScrollEvent must be called for touches to arrive, and a changed layout must have run first,
 * since onLayout captures the child and its margin params. ACTION_MOVE resizes the child directly
 * within that range. ACTION_UP uses direction, distance and velocity to start a ScrollTask up or
 * down, and the task records the end state in isFullScreen.
 */
package com.welsatro.ningbo.traffic.ui.view.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

public class SlipView extends RelativeLayout implements View.OnTouchListener {
	/**
	 * 滚动时的速度评测
	 */
	private VelocityTracker mVelocityTracker;

	/**
	 * 记录手指按下时的坐标
	 */
	private float yDown;

	/**
	 * 记录手指移动时的坐标
	 */
	private float yMove;
	/**
	 * Raw Y at ACTION_UP; compared with yDown for the gesture's direction and distance.
	 */
	private float yUp;

	/**
	 * 需要上下滑动的子布局
	 */
	private View slipLayout;

	private ViewGroup.MarginLayoutParams slipLayoutParams;
	private View mBindView;

	/**
	 * 屏幕的宽度
	 */
	private int screenWidth;
	private int screenHeight;

	/**
	 * 是否已经处于全屏效果
	 */
	private boolean isFullScreen;

	/**
	 * Height left uncovered in the middle state; the child rests at screenHeight - layoutPadding
	 * or at screenHeight.
	 */
	private int layoutPadding;

	/**
	 * 滑动速度的阈值
	 */
	private final int SNAP_VELOCITY = 100;

	/**
	 * 获取屏幕的宽度和高度
	 */
	public SlipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		screenHeight = wm.getDefaultDisplay().getHeight();
		screenWidth = wm.getDefaultDisplay().getWidth();
	}

	/**
	 * 进行初始化布局:初始化SliplayLayout的初始参数
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {//需要初始化或改变
			// 获取需要滑动的Layout
			slipLayout = getChildAt(0);//若为自定义view,需设置单一的基本布局
			// 获取当父布局大小改变时的SliplayLayout可变的MarginLayoutParams
			slipLayoutParams = (ViewGroup.MarginLayoutParams) slipLayout
					.getLayoutParams();

		
			
			// 设置该布局的高度和宽度
			slipLayoutParams.height = screenHeight
					- layoutPadding;
			slipLayoutParams.width = screenWidth;
			
			// 重新初始化
			slipLayout.setLayoutParams(slipLayoutParams);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		createVelocityTracker(event);// 判断用户的手势

		switch (event.getAction()) {
		// 记录手指第一次按下时的坐标
		case MotionEvent.ACTION_DOWN:
			yDown = event.getRawY();
			break;
		// 手指松开时根据滑动方向、距离和速度决定是否全屏，未移动时切换全屏状态
		case MotionEvent.ACTION_UP:
			yUp = event.getRawY();
			// An upward swipe in the middle state, or a downward one while full, asks to switch;
			// too short and too slow, it animates back instead. Any other release changes nothing
			// unless the finger did not move at all, which toggles the state.
			if (wantToFullScreen()) {
				if (shouldFullScreen()) {
					scrollToFullScreen();
				} else {
					scrollToMiddleScreen();
				}
			} else if (wantToMiddleScreen()) {
				if (shouldMiddleScreen()) {
					scrollToMiddleScreen();
				} else {
					scrollToFullScreen();
				}
			} else {
				// 点击时切换全屏状态
				if (yDown - yUp == 0) {
					if (isFullScreen) {
						scrollToMiddleScreen();
					} else {
						scrollToFullScreen();
					}
					
				}
			}
			break;
		// 手指移动时按移动距离调整布局高度
		case MotionEvent.ACTION_MOVE:
			yMove = event.getRawY();
			// Positive when the finger moved up; e.g. screenHeight 1000, padding 300, middle state
			// and 120 px up gives 820, and the checks below clamp the result to 700..1000.
			int distanceX = (int) (yDown - yMove);
			
			if (isFullScreen) {
				
				slipLayoutParams.height =  screenHeight  + distanceX;
			} else {
		
				
				slipLayoutParams.height = screenHeight- layoutPadding  + distanceX;
			}
			if (slipLayoutParams.height < (screenHeight
					- layoutPadding)) {
				slipLayoutParams.height = screenHeight- layoutPadding;
				slipLayout.setLayoutParams(slipLayoutParams);
			} else if (slipLayoutParams.height > screenHeight) {
				slipLayoutParams.height = screenHeight;
				slipLayout.setLayoutParams(slipLayoutParams);
			}
			slipLayout.setLayoutParams(slipLayoutParams);

			break;
		}
		return true;
	}

	/**
	 * 判断用户的手势：获取VelocityTracker对象，并将它的实例赋值给mVelocityTracker
	 * 
	 * @param event
	 */
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			// Retrieve a new VelocityTracker object to watch
			// the velocity of a motion.
			// 可以将此对象理解为一个容器，专门用来管理Motion事件的
			mVelocityTracker = VelocityTracker.obtain();
		}
		// mVelocityTracker添加关联事件event
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 判断用户是否想要全屏：当前用户的手指移动距离大于0，而且没有处于全屏的状态
	 */
	private boolean wantToFullScreen() {
		return yDown - yUp > 0 && !isFullScreen;
	}

	/**
	 * 判断用户是否需要调整到全屏：当前用户的手指移动的距离大于所设定的值，或者手指滑动的速度大于所预定义的值
	 */
	private boolean shouldFullScreen() {
		// A quarter of the screen height (250 px on a 1000 px screen) or a speed over
		// SNAP_VELOCITY pixels per second is enough.
		return yDown - yUp > screenHeight / 4
				|| getScrollVelocity() > SNAP_VELOCITY;
	}

	/**
	 * 将内容布局滚动到全屏
	 */
	private void scrollToFullScreen() {
		new ScrollTask().execute(10);

	}

	/**
	 * 将内容布局收回到非全屏高度，保留的距离由Padding决定
	 */
	private void scrollToMiddleScreen() {
		new ScrollTask().execute(-10);
	}

	/**
	 * 判断用户是否想要退出全屏：当前用户的手指移动距离小于0，而且处于全屏的状态
	 */
	private boolean wantToMiddleScreen() {
		return yDown - yUp < 0 && isFullScreen;
	}

	/**
	 * 判断用户是否需要退出全屏：当前用户手指移动的距离大于所设置的值，或者手指滑动的速度大于所预定义的值
	 */
	private boolean shouldMiddleScreen() {
		return yUp - yDown > screenHeight / 4
		|| getScrollVelocity() > SNAP_VELOCITY;
	}

	/**
	 * 获取手指按下去，到离开屏幕这一过程的速度
	 */
	private int getScrollVelocity() {
		// Units of 1000 ms give pixels per second; only the magnitude is kept, so direction comes
		// from yDown and yUp alone.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getYVelocity();

		return Math.abs(velocity);
	}

	private void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 此布局是否为基本布局
	 */
	private boolean isBasicLayout() {
		// Compares exact class names, so subclasses of these layouts do not count.
		boolean isBasicLayout = false;
		if (mBindView != null) {
			String viewName = mBindView.getClass().getName();
			if (viewName.equals(LinearLayout.class.getName())
					|| viewName.equals(RelativeLayout.class.getName())
					|| viewName.equals(FrameLayout.class.getName())
					|| viewName.equals(TableLayout.class.getName())) {
				isBasicLayout = true;
			}
		}
		return isBasicLayout;
	}

	public void setScrollEvent(View bindView) {
		this.mBindView = bindView;
		mBindView.setOnTouchListener(this);
	}

	/**
	 * 从屏幕高度中减去指定的高度
	 * 
	 * @param tempScreenHeight
	 */
	public void setScreenHeight(int tempScreenHeight) {
		// Subtracts from the current value, so repeated calls keep shrinking screenHeight.
		this.screenHeight = screenHeight - tempScreenHeight;
	}

	public void setPaddingHeight(int pddingHeight) {
		this.layoutPadding = pddingHeight;
		System.out.println("layoutPadding:" + layoutPadding);
	}

	class ScrollTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// Steps the height by params[0] (10 up, -10 down) every 20 ms until it passes a limit,
			// then snaps to that limit; from 700 to 1000 this is about 30 frames.
			int height = slipLayoutParams.height;
			while (true) {
				// 不断地对高度进行修改
				height += params[0];
				if (height >= screenHeight) {
					height = screenHeight;
					break;
				} else if (height < (screenHeight
						- layoutPadding)) {
					height = screenHeight - layoutPadding;
					break;
				}
				publishProgress(height);
				sleep(20);
			}
			// The state follows the direction asked for, not the height the task started from.
			if (params[0] > 0) {
				isFullScreen = true;
			} else {
				isFullScreen = false;
			}
			return height;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread, where the layout params are applied during the animation.
			slipLayoutParams.height = values[0];
			slipLayout.setLayoutParams(slipLayoutParams);
		}

		@Override
		protected void onPostExecute(Integer heightParams) {
			super.onPostExecute(heightParams);
			slipLayoutParams.height = heightParams;
			slipLayout.setLayoutParams(slipLayoutParams);
		}

	}

}
