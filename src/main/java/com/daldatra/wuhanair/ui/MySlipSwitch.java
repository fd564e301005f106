/*
 * Draws a two-state switch from three bitmaps set through setImageResource. The on or off
 * background stretches over the whole view, and the button covers the right half when on or the
 * left half when off. Releasing a touch toggles the state through performClick, which redraws the
 * view and passes the new state to the listener.
 */
package com.daldatra.wuhanair.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关: 点击切换开关状态, 重绘并通知监听者.
 */
public class MySlipSwitch extends View {

	private Bitmap switchOnBkg, switchOffBkg, slipBtn;
	private boolean isSwitchOn = false;
	private OnSwitchListener onSwitchListener;
	private Paint paint = new Paint();

	public interface OnSwitchListener {
		void onSwitched(boolean isSwitchOn);
	}

	public MySlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageResource(int switchOnBkg, int switchOffBkg, int slipBtn) {
		this.switchOnBkg = BitmapFactory.decodeResource(getResources(), switchOnBkg);
		this.switchOffBkg = BitmapFactory.decodeResource(getResources(), switchOffBkg);
		this.slipBtn = BitmapFactory.decodeResource(getResources(), slipBtn);
	}

	public void setSwitchState(boolean switchState) {
		isSwitchOn = switchState;
		invalidate();
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		onSwitchListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP toggles the switch. Returning true for every event keeps the rest of the
		// gesture coming to this view.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		// The super call plays the click sound, sends the accessibility event and runs any
		// OnClickListener.
		super.performClick();
		setSwitchState(!isSwitchOn);
		if (onSwitchListener != null) {
			onSwitchListener.onSwitched(isSwitchOn);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until setImageResource has run.
		if (slipBtn == null) {
			return;
		}
		int w = getWidth(), h = getHeight();
		canvas.drawBitmap(isSwitchOn ? switchOnBkg : switchOffBkg, null, new Rect(0, 0, w, h), paint);
		// With a 100 px wide view, the button spans 50 to 100 when on and 0 to 50 when off.
		int left = isSwitchOn ? w / 2 : 0;
		canvas.drawBitmap(slipBtn, null, new Rect(left, 0, left + w / 2, h), paint);
	}
}
