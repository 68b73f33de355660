package com.welsatro.ningbo.traffic.ui.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class ImageUtil {

	/**
	 * 获取自驾游描点信息
	 * @param padding TextView 内部边距 
	 * @param txt 1 文本 
	 * @param bmp  图片
	 * @param txt2 文本2
	 * @param paint TextView 的paint 
	 * @param bgPanit 背景画笔
	 * @return
	 */
	public static Bitmap getMapBitmapText(int padding,String txt,Bitmap bmp,String txt2,Paint paint,Paint bgPanit){
		
		float firstTextWidth = paint.measureText(txt);
		float secondTextWidth = paint.measureText(txt2);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float mTextHeight = fm.bottom - fm.top;
		float mTextWidth = mTextHeight + 30;
		float desWidth = padding+firstTextWidth+padding + mTextHeight+padding +secondTextWidth + padding;
		float desHeight =  mTextWidth;
		Bitmap bmpScale	=Bitmap.createScaledBitmap(bmp, (int)mTextHeight,(int) mTextHeight, true);// 缩放

		float textTop = desHeight - (desHeight - mTextHeight) / 2 - fm.bottom;
		float centerTop =  (desHeight-bmpScale.getHeight())/2;//居中
		Path path = new Path();
		path.moveTo(0, 0);
		path.lineTo(0, desHeight);
		path.lineTo(desWidth / 2 - 10, desHeight);
		path.lineTo(desWidth / 2, desHeight + 20);
		path.lineTo(desWidth / 2 + 10, desHeight);
		path.lineTo(desWidth, desHeight);
		path.lineTo(desWidth, 0);
		path.close();
		Bitmap bitmapPaint = Bitmap.createBitmap((int) desWidth, (int) desHeight+20,
				Bitmap.Config.ARGB_8888);
		
		if(bgPanit==null){
			bgPanit = new Paint();
		}
		bgPanit.setColor(0x8fffffff);
		bgPanit.setStrokeWidth(1);
		bgPanit.setStyle(Paint.Style.FILL_AND_STROKE);
		Canvas canvas = new Canvas(bitmapPaint);
		canvas.drawPath(path, bgPanit);
		bgPanit.setStyle(Paint.Style.STROKE);
		bgPanit.setStrokeWidth(3);
		bgPanit.setColor(0xff888888);
		canvas.drawPath(path, bgPanit);
		canvas.drawText(txt, padding, textTop, paint);	
		canvas.drawBitmap(bmpScale, padding*2+firstTextWidth, centerTop, null);
		canvas.drawText(txt2, padding+firstTextWidth+padding + mTextHeight+padding, textTop,
				paint);
		canvas.save();
		return bitmapPaint;
	}
	
	
	public static Bitmap getZhoubianBitmapText(int padding,String txt,Paint paint,Paint bgPanit){
		
		float secondTextWidth = paint.measureText(txt);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float mTextHeight = fm.bottom - fm.top;
		float mTextWidth = mTextHeight + 30;
		float desWidth = padding +secondTextWidth + padding;
		float desHeight =  mTextWidth;

		float textTop = desHeight - (desHeight - mTextHeight) / 2 - fm.bottom;
		Path path = new Path();
		path.moveTo(0, 0);
		path.lineTo(0, desHeight);
		path.lineTo(desWidth / 2 - 10, desHeight);
		path.lineTo(desWidth / 2, desHeight + 20);
		path.lineTo(desWidth / 2 + 10, desHeight);
		path.lineTo(desWidth, desHeight);
		path.lineTo(desWidth, 0);
		path.close();
		Bitmap bitmapPaint = Bitmap.createBitmap((int) desWidth, (int) desHeight+20,
				Bitmap.Config.ARGB_8888);  //8888
					
		if(bgPanit==null){
			bgPanit = new Paint();
		}
		bgPanit.setColor(0x8fffffff);
		bgPanit.setStrokeWidth(1);
		bgPanit.setStyle(Paint.Style.FILL_AND_STROKE);
		Canvas canvas = new Canvas(bitmapPaint);
		canvas.drawPath(path, bgPanit);
		bgPanit.setStyle(Paint.Style.STROKE);
		bgPanit.setStrokeWidth(3);
		bgPanit.setColor(0xff888888);
		canvas.drawPath(path, bgPanit);
		canvas.drawText(txt, padding, textTop, paint);	
		canvas.save();
		return bitmapPaint;
	}

}
