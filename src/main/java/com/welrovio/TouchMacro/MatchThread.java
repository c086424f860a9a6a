package com.welrovio.TouchMacro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.WindowManager;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.macro.AppSettings;
import app.macro.MacroStep;
import app.util.ImageProcessor;
import app.util.Logger;

/**
 * Waits for each queued image step to appear on screen, one at a time. The listener must be set
 * before an image step runs, because progress calls skip the null check.
 */
public class MatchThread extends Thread
{
	private Context context;
	private MatchCallback listener;
	private String logTag = "WaitThread";
	private volatile boolean running = false;
	private ImageProcessor matcher = new ImageProcessor();
	private LinkedBlockingQueue pendingQueue = new LinkedBlockingQueue();

	MatchThread(Context context)
	{
		this.context = context;
	}
	/**
	 * Once running is cleared, the loop exits within about 200 ms when idle. A step stopped
	 * mid-match is never reported as matched.
	 */
	void stopCapture()
	{
		running = false;
		ServiceJNI.getInstance().screencap(context.getFilesDir().getAbsolutePath(),"",0);
	}
	void setListener(MatchCallback listener)
	{
		this.listener = listener;
	}
	/**
	 * Steps without a usable image bypass the queue and are reported at once on the caller's
	 * thread with overTime. Queued steps are reported later with overTime 0.
	 */
	void enqueue(MacroStep macro,long overTime) {
		if(macro.isImage && macro.imageExists) {
			try {
				pendingQueue.put(macro);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}else {
			if(listener != null)
				listener.onMatched(macro,overTime);
		}
	}

	@Override
	public void run() {
		running = true;
		Logger.debugLog(logTag, "run() enter");
		while(running) {
			Bitmap target = null;
			MacroStep step = null;
			try {
				// The timeout lets the loop notice a cleared running flag even while the queue
				// stays empty.
				step = (MacroStep) pendingQueue.poll(200, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(step == null) {
				continue;
			}
			Bitmap reference = BitmapFactory.decodeFile(step.imagePath);
			// A picture that cannot be decoded is not waited for: the step goes on as one without
			// a usable image.
			while(running && reference != null) {
				//calculate target pos
				int[] rect = new int[]{step.startX,step.startY,step.endX,step.endY};
				int[] screenRect = AppSettings.scaleToScreen(rect);
				int screenRotation = ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getRotation();
                int macroRotation = step.rotation;
				int[] flipRect = AppSettings.flipCoords(screenRect, macroRotation, screenRotation);
				int[] rotateRect = AppSettings.rotateCoords(flipRect, screenRotation);

				ServiceJNI.getInstance().screencap(context.getFilesDir().getAbsolutePath(),"",1);
				ByteBuffer buff = ServiceJNI.getInstance().getScreencapRawImage2();
				// Without capture data d stays 255, giving a ratio of −25400, so the step is
				// retried.
				double d = 255;
				if(buff != null) {
					Logger.debugLog(logTag, "Image x:"+rotateRect[0]+" y:"+rotateRect[1]);
					target = matcher.decodeBuffer(buff,rotateRect[0],rotateRect[1],128,128);
					d = matcher.computeDifference(target, reference);
					Logger.debugLog(logTag, "Match = " + d);
				}

				// Similarity in percent. For example, d = 0.07 gives 93.
				double ratio = ((1-d) * 100);
				// imageMatchPercent is clamped to 20–98, so a setting of 10 still requires a ratio
				// above 20.
				double rv = AppSettings.imageMatchPercent;
				if(rv > 98)rv = 98;
				else if(rv < 20)rv = 20;

				// state 1: matched, state 0: check again
				if(ratio > rv) {
					Logger.debugLog(logTag, "Image Processing "+step.imagePath+" Match = "+d);
					listener.onProgress(1,(int)ratio,target);
					break;
				}else {
					listener.onProgress(0,(int)ratio,target);
					// Recycled only on retry. A matching bitmap goes to the listener unrecycled.
					if(target != null) {
						target.recycle();
					}
					//wait 30 loop
					for(int i=0;i<30;i++) {
						// 30 × 100 ms gives about 3 s between captures. Checking running after
						// each sleep keeps stop delay near 100 ms.
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if(!running)break;
					}
				}
			}
			if(reference != null)
				reference.recycle();
			if(running && listener != null) {
				listener.onMatched(step,0);
			}
		}
		if(listener != null) {
			listener.onFinished();
		}
		Logger.debugLog(logTag, "run() exit");
	}

}
