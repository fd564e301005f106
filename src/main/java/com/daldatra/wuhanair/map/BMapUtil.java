/*
 * Produces map marker drawables by writing a text label onto a copy of an image resource.
 */
package com.daldatra.wuhanair.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 地图标注工具.
 */
public class BMapUtil {

	/**
	 * 在标注图片上居中写上文字(AQI)
	 */
	public static Drawable drawBitmap(Context context, String text, int drawableId) {
		// Copied to a mutable ARGB_8888 bitmap, because a Canvas can draw only on a mutable
		// bitmap.
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), drawableId)
				.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(icon);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(icon.getHeight() / 2f);
		paint.setTextAlign(Paint.Align.CENTER);
		// Text size is half the icon height and is centred horizontally. Since ascent is negative,
		// the baseline puts the middle of the glyph box on the icon's vertical centre.
		canvas.drawText(text, icon.getWidth() / 2f, (icon.getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
		return new BitmapDrawable(context.getResources(), icon);
	}
}
