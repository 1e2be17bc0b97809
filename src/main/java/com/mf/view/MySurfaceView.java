/*
 * Drawing surface for a red stroke over an optional background bitmap. Once the surface exists, a
 * background thread redraws the whole frame in a loop until the surface is destroyed. Touch events
 * on the UI thread extend the shared Path and record each point in guiJiList. Path changes and the
 * drawPath call synchronize on the view, so the two threads never use the path at once.
 * drawRecordLine replays saved points onto the same path and list.
 */
package com.mf.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mf.utils.MlfLogUtil;
import com.mf.utils.ZhuanHuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable{

	private SurfaceHolder mSurfaceHolder;
	private Canvas mCanvas;
	/**
	 * Volatile, so the render thread sees the stop that surfaceDestroyed sets.
	 */
	private volatile boolean startDraw;
	private Path mPath = new Path();
	private Paint mpaint = new Paint();
	Bitmap bitmap;
	
	/**
	 * Holds every point added to the path as {x, y}, in order; clearnGuiJi clears it together with
	 * the path.
	 */
	private List<Integer[]> guiJiList = new ArrayList<Integer[]>();
	
	public MySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView(){
		mSurfaceHolder = getHolder();   
		mSurfaceHolder.addCallback(this);  
       
		setFocusable(true);  
		setFocusableInTouchMode(true);  
		this.setKeepScreenOn(true);  
       
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void run() {
		while(startDraw){
			draw();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startDraw = true;
		// A new render thread starts each time the surface is created; the previous one ended when
		// startDraw went false.
		new Thread(this).start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		startDraw = false;
	}

	/**
	 * Clears the current path and points before the new background takes effect.
	 */
	public void fixBackground(Bitmap bitmap){
		clearnGuiJi();
		this.bitmap = bitmap;
	}
	
	public Bitmap getBitmap(){
		return this.bitmap;
	}

	
	/**
	 * Expects an array of [x, y] arrays; the first point both starts and extends the path. Every
	 * point is added to guiJiList, and the full frame is redrawn into the one locked canvas, which
	 * is posted once at the end. Example: [[10,20],[30,40]] moves to (10,20), lines to (10,20),
	 * then lines to (30,40).
	 */
	public void drawRecordLine(JSONArray recordLineArrayJSONArray){
		try {
			mCanvas = mSurfaceHolder.lockCanvas();
			if(recordLineArrayJSONArray!=null){
				boolean isStart = true;
				for (int i = 0; i < recordLineArrayJSONArray.length(); i++) {
					JSONArray recordLineItemJSONArray = recordLineArrayJSONArray.getJSONArray(i);
					int xx = recordLineItemJSONArray.getInt(0);
					int yy = recordLineItemJSONArray.getInt(1);
					if(isStart){
						mPath.moveTo(xx, yy);
						isStart = false;
					}
					mPath.lineTo(xx, yy);
					putToGuiJi(xx,yy);
					// 灰色背景
					mCanvas.drawColor(Color.GRAY);
					mpaint.setStyle(Paint.Style.STROKE);
					// 线宽
					mpaint.setStrokeWidth(ZhuanHuan.px2dip(getContext(), 60*0.5f));
					mpaint.setColor(Color.RED);
					if (bitmap != null) {
						mCanvas.drawBitmap(bitmap, 0, 0, mpaint);
					}
					mCanvas.drawPath(mPath, mpaint);
				}
			}
		} catch (Exception e) {
		} finally {
			if (mCanvas != null) {
				mSurfaceHolder.unlockCanvasAndPost(mCanvas);
			}
		}
	}
	
	private void draw() {
		try {
			// lockCanvas
			mCanvas = mSurfaceHolder.lockCanvas();
			// 灰色背景
			mCanvas.drawColor(Color.GRAY);
			mpaint.setStyle(Paint.Style.STROKE);
			// 线宽
			mpaint.setStrokeWidth(ZhuanHuan.px2dip(getContext(), 60*0.5f));
			mpaint.setColor(Color.RED);
			if (bitmap != null) {
				mCanvas.drawBitmap(bitmap, 0, 0, mpaint);
			}
			// 路径在主线程随手指改变,画时持同一把锁
			synchronized (this) {
				mCanvas.drawPath(mPath, mpaint);
			}

		} catch (Exception e) {
		} finally {
			if (mCanvas != null) {
				mSurfaceHolder.unlockCanvasAndPost(mCanvas);
			}
		}
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<Integer[]> getGuiJiList() {
		return guiJiList;
	}

	public void setGuiJiList(List<Integer[]> guiJiList) {
		this.guiJiList = guiJiList;
	}

	public synchronized void clearnGuiJi() {
		mPath.reset();
		guiJiList.clear();
	}
	
	private synchronized void putToGuiJi(int xx,int yy){
		Integer[] lineItem = {xx,yy};
		guiJiList.add(lineItem);
	}
	
	/**
	 * Synchronized with draw, so the render thread never draws the path while it is changing. Down
	 * starts a new subpath and move extends it, and both record the point. Returning true keeps
	 * the later move and up events coming to this view.
	 */
	@Override  
	public synchronized boolean onTouchEvent(MotionEvent event) {  
		int xx = (int) event.getX();
		int yy = (int) event.getY();
		switch (event.getAction()) {  
			case MotionEvent.ACTION_DOWN:  
				mPath.moveTo(xx, yy); 
				putToGuiJi(xx,yy);
				MlfLogUtil.log("lookxy:"+xx+":"+yy);
				break;  
			case MotionEvent.ACTION_MOVE: 
				mPath.lineTo(xx, yy);
				putToGuiJi(xx,yy);
				MlfLogUtil.log("lookxy:"+xx+":"+yy);
				break;  
			case MotionEvent.ACTION_UP:  
				setGuiJiList(guiJiList);
				break;  
		}
		return true;  
	}

	/**
	 * Clears only the path; guiJiList keeps its points, unlike with clearnGuiJi.
	 */
	public synchronized void reset() {
		mPath.reset();
	}

}
