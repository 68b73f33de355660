/*
 * A SurfaceView that paints frames handed to it: each doDraw call locks the holder's canvas,
 * scales it for a windowed or a rotated full-screen mode and draws the bitmap on black. Target
 * sizes and the source resolution arrive through the set_player_px overloads, which fill the scale
 * factors. setIsFull picks the mode, and setIsPause or a destroyed surface stops drawing. After
 * ondes the holder is gone and every holder-based method does nothing.
 */
package com.welsatro.ningbo.traffic.ui.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.math.BigDecimal;

public class WelsaTroPlayer extends SurfaceView implements SurfaceHolder.Callback {
	private final String TAG = WelsaTroPlayer.class.getName();

	private int isDebug = 1;
	
	/**
	 * 0 plays; any other value makes doDraw unlock the canvas without drawing. Set by setIsPause,
	 * and to 1 when the surface is destroyed.
	 */
	private int is_pause = 0;
	/**
	 * Dirty rectangle passed to lockCanvas, sized to the windowed target.
	 */
	private Rect src = null;	
	private int nfullwidth = 0   ;
	private int nfullheight = 0  ;

	private int fullwidth = 0  ;
	private int fullheight = 0  ;

	private int mPWidth=0; 
	private float mNFULLScaleW=0;

	private float mNFULLScaleH=0;
	private float  mFULLScaleW=0;
	private float  mFULLScaleH=0;
	/**
	 * Drawing mode for doDraw: 2 uses the rotated full-screen scales, any other value the windowed
	 * ones.
	 */
	private int is_scale = 0 ;
	private SurfaceHolder mSurfaceHolder = null;
	public WelsaTroPlayer(Context context) {
		super(context);
		// 取得SurfaceHolder对象
		mSurfaceHolder = this.getHolder();
		// 监听Surface状态
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		setFocusable(true);
		if(isDebug == 1){
			Log.v(TAG, "WelsaTroPlayer 初始化 自定义播放器 ");
		}
	} 
	
	public void doDraw(Bitmap bitmap) {
		  
		  if (bitmap != null && mSurfaceHolder !=null) {
		   Canvas mCanvas = mSurfaceHolder.lockCanvas(src); 
		   
		   // While paused, a locked canvas is unlocked again without drawing the frame.
		   if (null != mCanvas  && is_pause == 0) {
			  if(is_scale == 2){
				 // Turns the canvas a quarter turn about (0, mPWidth) and shifts it by mPWidth so
				 // the frame lies sideways, then scales by factors computed against the swapped
				 // full-screen sides.
				 mCanvas.rotate(90, 0,mPWidth );
				 mCanvas.translate(-mPWidth,0);
				 mCanvas.scale(mFULLScaleW,mFULLScaleH);
			  }else{
				  mCanvas.scale(mNFULLScaleW ,mNFULLScaleH);
			  }
				mCanvas.drawColor(Color.BLACK);
				mCanvas.drawBitmap(bitmap, 0, 0, null);
			     mSurfaceHolder.unlockCanvasAndPost(mCanvas);
			    } else if (null != mCanvas) {
			     mSurfaceHolder.unlockCanvasAndPost(mCanvas);
			    }
			 }

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		if (isDebug == 1) {
			Log.v(TAG, "surfaceChanged format = " + format + "width = " + width
					+ "height = " + height);
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (isDebug == 1) {
			Log.v(TAG, "surfaceCreated width = " + this.getWidth() + "height = "
					+ this.getHeight());
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (isDebug == 1) {
			Log.v(TAG, "surfaceDestroyed width = " + this.getWidth()
					+ "height = " + this.getHeight());
		}
		// Later doDraw calls draw nothing until setIsPause(0).
		is_pause = 1;
	}

	public void setFixedSize(int width, int height) {
		if (mSurfaceHolder != null) {
			mSurfaceHolder.setFixedSize(width, height);

			if (isDebug == 1) {
				Log.v(TAG, "mSurfaceHolder.setFixedSize(width=" + width
						+ ", height" + height + ")");
			}
		}
	}

	public void setFormat(int format) {
		if (mSurfaceHolder != null) {
			mSurfaceHolder.setFormat(format);
			if (isDebug == 1) {
				Log.v(TAG, "mSurfaceHolder.setFormat(format=" + format + ")");
			}
		}
	}

	public void setType(int type) {
		if (mSurfaceHolder != null) {
			mSurfaceHolder.setType(type);
			if (isDebug == 1) {
				Log.v(TAG, "mSurfaceHolder.setType(type=" + type + ")");
			}
		}
	}

	public void setKeepScreenOn(boolean screenOn) {
		if (mSurfaceHolder != null) {
			mSurfaceHolder.setKeepScreenOn(screenOn);
			if (isDebug == 1) {
				Log.v(TAG, "mSurfaceHolder.setKeepScreenOn(screenOn="
						+ screenOn + ")");
			}
		}
	}
	//销毁
	public void ondes() {
		if (mSurfaceHolder != null) {
			mSurfaceHolder.removeCallback(this);
			mSurfaceHolder = null;
		}
	}
	
	/**
	 * Computes both sets of scales at once; unlike the four-argument overload it does not store
	 * the target sizes, so a later two-argument call uses whatever was stored before.
	 */
	public void set_player_px(int width ,int height,int nfullwidth ,int nfullheight, int fullwidth , int fullheight){
		src = new Rect(0, 0, nfullwidth, nfullheight);
		
		//如果非全屏 设置比例 
		if(nfullwidth>0 || nfullheight >0){
			is_scale = 1 ;
		}
	 
		
		if(nfullwidth>0 || nfullheight >0){
			mNFULLScaleW=get_show_scale(width,nfullwidth);
			mNFULLScaleH=get_show_scale(height,nfullheight);
			Log.v("非全屏 比例", "mNFULLScaleW:"+mNFULLScaleW+";mNFULLScaleH:"+mNFULLScaleH);

		}
		
		if(fullwidth>0 || fullheight >0){
			mPWidth = fullwidth;
			// Width is scaled to the full height and height to the full width because the
			// full-screen frame is drawn rotated.
			mFULLScaleW=get_show_scale(width,fullheight);
			mFULLScaleH=get_show_scale(height,fullwidth);
			Log.v("非全屏 比例", "mFULLScaleW:"+mFULLScaleW+";mFULLScaleH:"+mFULLScaleH); 
		}		
	}
	
	
	
	/**
	 * Only records the targets and the dirty rectangle; the scales are left alone until
	 * set_player_px(srcwidth, srcheight) supplies the source resolution.
	 */
	public void set_player_px( int nfullwidth ,int nfullheight, int fullwidth , int fullheight){
 

		this.nfullwidth = nfullwidth;
		this.nfullheight = nfullheight;
		this.fullwidth = fullwidth;
		this.fullheight = fullheight;
		src = new Rect(0, 0, nfullwidth, nfullheight);
		
		//如果非全屏 设置比例 
		if(nfullwidth>0 || nfullheight >0){
			is_scale = 1 ;
		}		
	}
	

	public void set_player_px(int srcwidth,int srcheight){
		//srcwidth,srcheight视频源宽乘高 	 
		
		Log.v("视频源分辨率",srcwidth+"x"+srcheight);
		if(nfullwidth>0 || nfullheight >0){
			mNFULLScaleW=get_show_scale(srcwidth,this.nfullwidth);
			mNFULLScaleH=get_show_scale(srcheight,this.nfullheight);
			Log.v("非全屏 比例", "mNFULLScaleW:"+mNFULLScaleW+";mNFULLScaleH:"+mNFULLScaleH);

		}
		
		if(fullwidth>0 || fullheight >0){
			mPWidth = this.fullwidth;
			mFULLScaleW=get_show_scale(srcwidth,this.fullheight);
			mFULLScaleH=get_show_scale(srcheight,this.fullwidth);
			Log.v("非全屏 比例", "mFULLScaleW:"+mFULLScaleW+";mFULLScaleH:"+mFULLScaleH); 
		}
	}

	
	//计算显示比例，保留两位小数
	private float get_show_scale(int src,int des){
		
		// Target over source, rounded half up to two places: 1080 over 1920 is 0.5625, kept as
		// 0.56. A zero source makes the division infinite or NaN, which BigDecimal rejects with
		// NumberFormatException.
		float temp=(float)des/src;
		
		BigDecimal   b   =   new   BigDecimal(temp);  
		float   f3   =b.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();  
 	   return f3;
 }
	
	public void setIsPause(int ispause){
		//0播放 1暂停 2停止
		is_pause = ispause;
	}
	
	public int IsPause(){
		//0播放 1暂停 2停止
		return is_pause;
	}
	
	public void setIsFull(int isfull){
		//0 1中间 2 全屏
		if(isfull >=0 && isfull <=2){
			is_scale = isfull ;
		}
	}
	
}
