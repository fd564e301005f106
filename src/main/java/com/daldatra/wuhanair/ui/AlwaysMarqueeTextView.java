/*
 * A TextView that always reports itself focused, so marquee text keeps scrolling without holding
 * real focus.
 */
package com.daldatra.wuhanair.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终处于焦点状态的TextView, 使跑马灯文字一直滚动.
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
