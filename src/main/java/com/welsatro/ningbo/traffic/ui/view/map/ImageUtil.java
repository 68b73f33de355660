/*
 * Builds map-marker bitmaps: text and an icon scaled to the font's line height are drawn on a
 * translucent white box with a grey outline and a pointer tip centred under its bottom edge. Both
 * overloads size the box from measured text widths and font metrics. They draw the border with
 * paint1, which is created when null and has its colour, style and stroke width overwritten, then
 * draw the text with paint. The bitmap is 20 px taller than the box to hold the tip.
 */
package com.welsatro.ningbo.traffic.ui.view.map;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;

public class ImageUtil {
	
	/**
	 * 带文字的图片的制作 用于地图的marker
	 */
	public static Bitmap getMapBitmapText(int margin, String firsttext,
			Bitmap bmp, String secondtext, Paint paint, Paint paint1) {
		float wf = paint.measureText(firsttext);
		float wf2 = paint.measureText(secondtext);
		FontMetrics fm = paint.getFontMetrics();

		// The line height sets both the icon's side and the box height, which adds 30 px of room;
		// e.g. top -20 and bottom 5 give wi 25 and px 55.
		float wi = fm.bottom - fm.top;
		float px = wi + 30;
		float imagewith = wi;
		// Four margins: before the first text, between text and icon, between icon and second
		// text, and at the end; with wf 40, wf2 30 and margin 4 the width is 111.
		float allw = wf + margin + margin + imagewith + margin + wf2 + margin;

		bmp = Bitmap.createScaledBitmap(bmp, (int) imagewith, (int) wi, true);

		// Centres the line in the box, then steps up from its bottom to the baseline: with px 55
		// and wi 25 this gives 55 - 15 - 5 = 35, and the icon top below is likewise 15.
		float ty = px - (px - wi) / 2 - fm.bottom;// 基线中间点的y轴计算公式
		float iy = (px - bmp.getHeight()) / 2;
		// ---------draw border shape-----------start
		Path path = new Path();
		path.moveTo(0, 0);
		path.lineTo(0, px);
		// The bottom edge dips 20 px at the horizontal centre over a 20 px span, using the extra
		// 20 px of bitmap height.
		path.lineTo(allw / 2 - 10, px);
		path.lineTo(allw / 2, px + 20);
		path.lineTo(allw / 2 + 10, px);
		path.lineTo(allw, px);
		path.lineTo(allw, 0);
		path.close(); // 闭合
		Bitmap bgb = Bitmap.createBitmap((int) allw, (int) px + 20,
				Config.ARGB_8888);
		if (paint1 == null) {
			paint1 = new Paint();
		}
		paint1.setColor(0x8FFFFFFF);
		paint1.setStrokeWidth(1);
		paint1.setStyle(Style.FILL_AND_STROKE);
		Canvas canvas = new Canvas(bgb);
		canvas.drawPath(path, paint1);
		paint1.setStyle(Style.STROKE);
		paint1.setStrokeWidth(3);
		paint1.setColor(0xff888888);
		canvas.drawPath(path, paint1);

		// ---------draw border shape-----------end

		canvas.drawText(firsttext, margin, ty, paint);
		canvas.drawBitmap(bmp, margin + margin + wf, iy, null);
		canvas.drawText(secondtext, margin + wf + margin + imagewith + margin,
				ty, paint);
		canvas.save();
		return bgb;
	}

	/**
	 * 带文字的图片的制作 用于地图的marker
	 */
	public static Bitmap getMapBitmapText(String firsttext, Bitmap bmp,
			Paint paint, Paint paint1) {
		float wf = paint.measureText(firsttext);
		FontMetrics fm = paint.getFontMetrics();

		float wi = fm.bottom - fm.top;
		float px = wi + 30;
		float imagewith = wi;
		// No margins here: the icon sits right after the text and the box is exactly text plus
		// icon wide.
		float allw = wf + imagewith;

		bmp = Bitmap.createScaledBitmap(bmp, (int) imagewith, (int) wi, true);

		float ty = px - (px - wi) / 2 - fm.bottom;// 基线中间点的y轴计算公式
		float iy = (px - bmp.getHeight()) / 2;
		// ---------draw border shape-----------start
		Path path = new Path();
		path.moveTo(0, 0);
		path.lineTo(0, px);
		path.lineTo(allw / 2 - 10, px);
		path.lineTo(allw / 2, px + 20);
		path.lineTo(allw / 2 + 10, px);
		path.lineTo(allw, px);
		path.lineTo(allw, 0);
		path.close(); // 闭合
		Bitmap bgb = Bitmap.createBitmap((int) allw, (int) px + 20,
				Config.ARGB_8888);
		if (paint1 == null) {
			paint1 = new Paint();
		}
		paint1.setColor(0x8FFFFFFF);
		paint1.setStrokeWidth(1);
		paint1.setStyle(Style.FILL_AND_STROKE);
		Canvas canvas = new Canvas(bgb);
		canvas.drawPath(path, paint1);
		paint1.setStyle(Style.STROKE);
		paint1.setStrokeWidth(3);
		paint1.setColor(0xff888888);
		canvas.drawPath(path, paint1);

		// ---------draw border shape-----------end

		canvas.drawText(firsttext, 0, ty, paint);
		canvas.drawBitmap(bmp, wf, iy, null);
		canvas.drawText("", wf + imagewith, ty, paint);
		canvas.save();
		return bgb;

	}
}
