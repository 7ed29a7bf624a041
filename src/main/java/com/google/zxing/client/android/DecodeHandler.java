/*
 * Decodes camera preview frames on this handler's looper. Message 0 carries a frame, 4 quits and 5
 * restarts. Each frame is decoded in place, with JniUtil when MBarDynloader.DynLoadSuceess is
 * false and CodeDetector otherwise. When RemoteHandler enables it, the frame is instead cropped
 * and queued to a DecoderManager through AsyncDecodeImpl. A hit goes to the activity's handler as
 * message 2, and a miss as message 1 asking for another frame. Both paths send timing, the
 * accelerometer reading and one kept frame to RemoteHandler.reportPerf, and they share
 * totalStartStamp and bSuccess.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.client.android.decode.DecoderManager;
import com.google.zxing.client.android.decode.FrameData;
import com.google.zxing.client.android.decode.ResultCallback;

import net.sourceforge.zbar.JniUtil;

/**
 * Also listens to the accelerometer so that each performance report carries the latest motion
 * reading.
 */
public final class DecodeHandler extends Handler implements SensorEventListener {
	
	private final CaptureActivityProvider activity;
	private SensorManager sensorManager;
	/**
	 * Rounded squared magnitude, not the magnitude itself: a device at rest reading (0, 0, 9.81)
	 * stores round(96.24) = 96.
	 */
	private long lastAccelerometer;
	
	private static final String TAG=DecodeHandler.class.getSimpleName();
	/**
	 * Snapshot kept for the synchronous path's report: the raw preview buffer and its size, plus
	 * the cropped luminance matrix with its size and its offset inside the preview.
	 */
	private byte[] lastFrame;
	private int lastFrameWidth;
	private int lastFrameHeight;
	private int lastFrameCenterWidth;
	private int lastFrameCenterHeight;
	private int lastFrameCenterLeft;
	private int lastFrameCenterTop;
	private byte[] lastCenterFrame;
	/**
	 * Counts consecutive frames whose finder scale is below 0.4; IfZoom resets it after zooming on
	 * the fifth.
	 */
	private int zoom_count = 0;
	private int resize_count = 0;
	private boolean running=true;
	/**
	 * Counts frames decoded synchronously only; the async path numbers frames with mFrameIndex.
	 */
	private int frameCount=0;
    private int selectedFrameNumber=0;
    /**
     * -1 lets every frame overwrite the snapshot; a value N keeps the last frame numbered up to N.
     */
    private int expectedSelectedFrameNumber = -1;
    private AsyncDecodeImpl mAsyncDecodeImpl;
    /**
     * Set when a success message is sent; a quit then skips the no-result report. Only the async
     * restart clears it.
     */
    private boolean bSuccess = false;
    /**
     * Start of the scanning session, used for totalDuration; the async restart resets it.
     */
    private long totalStartStamp=System.currentTimeMillis();
	
	DecodeHandler(CaptureActivityProvider activity) {
		this.activity = activity;
		this.activity.getCameraManager().getFramingRectInPreview();
		sensorManager = (SensorManager)activity.getContext().getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			}
		}

		// Chosen once here, so the decode path stays the same for this handler's whole life.
		if (RemoteHandler.isMTQREnable() || RemoteHandler.isMTQRForMobikeEnable(activity)) {
			mAsyncDecodeImpl = new AsyncDecodeImpl();
		}
		expectedSelectedFrameNumber = RemoteHandler.getSelectedFrame();
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
        float ax=event.values[0];
        float ay=event.values[1];
        float az=event.values[2];
        lastAccelerometer=Math.round(ax*ax+ay*ay+az*az);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void handleMessage(Message message) {
		// After a quit, messages still in the queue are dropped.
		if (!running) return;
		switch (message.what) {
		case 0: // decode a preview frame
			// getWhen is the uptime at which the frame was queued; report subtracts it from
			// uptimeMillis to get the queue delay.
			decode((byte[]) message.obj, message.arg1, message.arg2, message.getWhen());
			break;
		case 4: // quit
			// A failed session is reported only when the quit message carries Boolean.TRUE and no
			// code was found.
			if (!bSuccess && message.obj instanceof Boolean && (Boolean) message.obj) {
				if (mAsyncDecodeImpl == null) {
					report(false, System.currentTimeMillis(), message.getWhen(), null, MBarDynloader.DynLoadSuceess,
							false);
				} else {
					mAsyncDecodeImpl.reportWithoutResult();
				}
			}
			running = false;
			if (sensorManager != null) {
				sensorManager.unregisterListener(this);
			}
			if (mAsyncDecodeImpl != null) {
				mAsyncDecodeImpl.onQuit();
			}
			// Ends this thread's message loop, so it must come after the cleanup above.
			Looper.myLooper().quit();
	break;
        case 5: // restart
			if (mAsyncDecodeImpl != null) {
				mAsyncDecodeImpl.onRestart();
			}
			break;
		}
	}
	private void decode(byte[] data, int width, int height, long startTime) {
		if (mAsyncDecodeImpl != null) {
			mAsyncDecodeImpl.decode(data, width, height, startTime);
			return;
		}
        frameCount+=1;
        // The native QR reader fills this buffer: corners[0] holds the point count, followed by x,
        // y pairs.
        int[] corners=new int[300];
        long lastStartStamp=System.currentTimeMillis();
        this.activity.scanBegin();
		JniUtil jniutil;
		byte[] rotatedData = null;
		if (data == null) {
			// A missing buffer counts as a miss, which asks the activity for the next frame.
			launchResult(false, lastStartStamp, startTime, null,null,null,MBarDynloader.DynLoadSuceess);
			return;
		}
		PlanarYUVLuminanceSource source = this.activity.getCameraManager().buildLuminanceSource(data, width, height);
		if (source == null) {
			// Returns without asking for another frame.
			return;
		}
		byte[] sourceData = source.getMatrix();
		int dataWidth = source.getWidth();
		int dataHeight = source.getHeight();
		
		if (!MBarDynloader.DynLoadSuceess) {
				Log.d(TAG,"旧版扫码");	
				jniutil = new JniUtil();
				String barcodeText = jniutil.MTQRcodeReader(dataWidth, dataHeight, sourceData, corners);
                String codeType = jniutil.getQRcodeFormat() ;
    			if(!TextUtils.isEmpty(barcodeText)){
		    		Result.ResultPoint origins = null;
		    		int[] result = jniutil.GetQRcodeCorner();
		    		// The eight values are read as left-bottom, left-top, right-top and
		    		// right-bottom x, y pairs.
		    		if (result != null && result.length >= 8) {
		    			origins = new Result.ResultPoint();
		    			origins.lbx = result[0];
		    			origins.lby = result[1];			
		    			origins.ltx = result[2];
		    			origins.lty = result[3];
		    			origins.rtx = result[4];
		    			origins.rty = result[5];
		    			origins.rbx = result[6];
		    			origins.rby = result[7];
		    			}
		    		launchResult(true,lastStartStamp,startTime,barcodeText,codeType,origins,false);
		    		return;
    			}
    			lastStartStamp=System.currentTimeMillis();
    			
        int resizedHeight;
        int resizedWidth;
	// Downscales to 400x400 only when either side exceeds 400; smaller crops are used as they are.
	if(dataHeight>400 || dataWidth>400){
			rotatedData = new byte[400*400];
			jniutil.resize(dataWidth,dataHeight,sourceData,400,400,rotatedData);
        	resizedHeight=400;
        	resizedWidth=400;
		}else{
			 rotatedData=sourceData;
			 resizedHeight=dataHeight;
			 resizedWidth=dataWidth;
			}
			
     // rot90 turns the buffer in place, so the 1D reader below gets height and width swapped.
     jniutil.rot90(resizedWidth,resizedHeight,rotatedData);		
     barcodeText = jniutil.MTOnedReader(resizedHeight, resizedWidth, rotatedData, 999);	
     codeType = jniutil.getBarcodeFormat() ;
     // When the point count doesn't fit the buffer, the scale falls back to 1.0, which never
     // triggers a zoom.
     float finder= corners[0]<corners.length ? GetFinderScale(corners,source):1.0f;
     IfZoom(finder);
     // launchResult treats any non-null text as success, so a 1D hit is reported as a success with
     // isQrCode false.
     launchResult(false,lastStartStamp,startTime,barcodeText,codeType,null,false);	
		}else{		
			 Log.d(TAG,"新版扫码"); 			
			 String barcodeText = CodeDetector.MBarCodeReader(dataWidth, dataHeight, sourceData);
			 if(!TextUtils.isEmpty(barcodeText)) {
				 Result.ResultPoint orgins = null;
				 String codetype = CodeDetector.getCodeFormat();
				 // Corner points are only taken for QR codes; other formats send null origins.
				 if (codetype.equals("qrcode")) {					 
					 int []corres = CodeDetector.GetQRcodeCorner();					 
					 orgins = Result.cvtPoint2Result(corres);
				 }	
				 String qrType = CodeDetector.getQRcodeFormat();
				 launchResult(true, lastStartStamp, startTime, barcodeText, qrType, orgins, true);

				}else {launchResult(false,lastStartStamp,startTime,null,CodeDetector.getCodeFormat(),null,true);}
			}
        // Updates the snapshot after a miss, or after a new-library hit; the old library's QR hit
        // returns above and skips it.
        if(expectedSelectedFrameNumber == -1 || (frameCount <= expectedSelectedFrameNumber)){
	        lastFrame=data;
	        lastFrameWidth=width;
	        lastFrameHeight=height;
	        lastCenterFrame=sourceData;
	        lastFrameCenterWidth=dataWidth;
	        lastFrameCenterHeight=dataHeight;
	        lastFrameCenterLeft = source.getLeft();
	        lastFrameCenterTop = source.getTop();
	        selectedFrameNumber=frameCount;

        }
			}
	/**
	 * Builds one performance record from the synchronous snapshot fields and sends it to
	 * RemoteHandler.reportPerf.
	 */
	private void report(boolean isQrCode,long startStamp,long when,String result,boolean isNewVersion,boolean isSuccess){
		long end=System.currentTimeMillis();
    	RemoteHandler.DecodeRerfData data=new RemoteHandler.DecodeRerfData();
    	data.totalDuration=(end-totalStartStamp);
    	// Uses uptimeMillis because Message.getWhen is measured on the uptime clock.
    	data.blockDuration=(SystemClock.uptimeMillis()-when); // 从请求到当前队列处理的时间
    	data.currentFrameDuration=(end-startStamp);
    	data.frameCount=frameCount;
    	data.lastFailedFrame=lastFrame;
    	data.lastFailedFrameWidth=lastFrameWidth;
    	data.lastFailedFrameHeight=lastFrameHeight;
    	data.lastFailedCenterFrame=lastCenterFrame;
    	data.lastFailedCenterFrameWidth=lastFrameCenterWidth;
    	data.lastFailedCenterFrameHeight=lastFrameCenterHeight;
    	data.lastFailedFrameCenterLeft = lastFrameCenterLeft;
    	data.lastFailedFrameCenterTop = lastFrameCenterTop;
        data.selectedFrameNumber=selectedFrameNumber;
        data.decodeResult=result;
        data.accelerometer=lastAccelerometer;		
        Log.v(TAG, "MBarDynloader.DynLoadSuceess :" + MBarDynloader.DynLoadSuceess);					  
        data.isNewVersion = isNewVersion;
        data.isSuccess =isSuccess;
        data.activityName=activity.getClass().getName();
        int[] fpsArray = new int[2];
        activity.getCameraManager().getPreviewFpsRange(fpsArray);
        data.minFps = fpsArray[0];
        data.maxFps = fpsArray[1];
        RemoteHandler.reportPerf(isQrCode,data);
		
		}
	/**
	 * Success is decided by result being non-null, whatever isQrCode says; only then is a report
	 * sent.
	 */
	private void launchResult(boolean isQrCode,long startStamp,long when,String result,String codetype,Result.ResultPoint orgins,boolean isNewVersion){
		long end=System.currentTimeMillis();
        Handler handler = activity.getHandler();
        if (result != null) {
        	report(isQrCode,startStamp,when,result,isNewVersion,true);
			Result rawResult = new Result(result, BarcodeFormatUtil.BarcodeStringToBarcodeFormat(codetype), System.currentTimeMillis(), orgins);
			if (handler != null) {
				activity.scanSuccess();
				// decode succeeded
				Message message = Message.obtain(handler, 2, rawResult);
				message.sendToTarget();
				// bSuccess is set only when a handler exists to receive the result.
				bSuccess = true;
			}    			
		} else if (handler != null) {
			// decode failed, ask for the next frame
			Message message = Message.obtain(handler, 1);
			message.sendToTarget();
		}	
	}
    
	/**
	 * Takes the bounding box of the reader's points and returns the larger of its width and height
	 * as a fraction of the crop. Example: on a 400x300 crop with x from 100 to 180 and y from 50
	 * to 110, the result is max(80/400, 60/300) = 0.2. With fewer than three points the loop
	 * breaks at once, the box spans the full width and the result is 1.0.
	 */
	public float GetFinderScale(int []corners, PlanarYUVLuminanceSource source){
		int ltx = source.getWidth();	
		int lty = source.getHeight();
		int rtx = 0;
		int rty = 0;
		for (int i = 0; i < corners[0]; i++){
			if (corners[0] >= 3 && i <= 150){	
				if (2*i+1<300 && corners[2*i+1]>rtx){ rtx = corners[2*i+1];}
				if (2*i+1<300 && corners[2*i+1]<ltx)  {ltx = corners[2*i+1];}				
				if (2*i+1+1<300 && corners[2*i+1+1]>rty){ rty = corners[2*i+1+1];}
				if (2*i+1+1<300 && corners[2*i+1+1]<lty){ lty = corners[2*i+1+1];}
			}
			else {break;}
		}	
		float scaley =(float) Math.abs(rtx-ltx)/(float) source.getWidth() ;	
		float scalex =(float) Math.abs(rty-lty)/(float) source.getHeight(); 	
		return scaley > scalex ? scaley : scalex;
	}

	/**
	 * After five frames in a row with a scale below 0.4, asks the camera to zoom to 50/scale.
	 * Example: a scale of 0.2 gives 250. Any exception from cameraZoom is ignored.
	 */
	public void IfZoom(float scale){
		if (scale < 0.4){zoom_count ++;}
		else {zoom_count = 0;}
		if (zoom_count == 5){
			zoom_count = 0;
			float realy = 50/scale;
			int realscale = (int) realy;
			try {				
				this.activity.getCameraManager().cameraZoom(realscale);
			}catch (Exception e){}			
		}
		// Counts consecutive frames with a scale strictly between 0.5 and 1.0, and resets to zero
		// otherwise.
		if(scale > 0.5  && scale < 1.0  ) resize_count++;
		else  resize_count = 0;
	}

	/**
	 * Async pipeline. Each frame is cropped and queued to DecoderManager, the next frame is
	 * requested at once, and results come back through onResultCallback. The mPaused flag stops
	 * all of it after the first hit or a quit.
	 */
	private class AsyncDecodeImpl implements ResultCallback {

		private int mFrameIndex;

		private FrameData mCurrentFrame;
		private FrameData mUploadFrame;

		private DecoderManager mDecoderManager = new DecoderManager(activity.getContext(), this);
		/**
		 * Set on the first accepted result or on quit; blocks new decodes, queued requests and
		 * next-frame requests until onRestart.
		 */
		private volatile boolean mPaused;

		/**
		 * mFrameIndex is not reset, so frame indices keep growing across restarts.
		 */
		public void onRestart() {
			synchronized (this) {
                mPaused = false;
                mCurrentFrame = null;
                mUploadFrame = null;
                totalStartStamp = System.currentTimeMillis();
				bSuccess = false;
            }

			mDecoderManager.reset();
		}

		@Override
		public synchronized void onResultCallback(FrameData frameData, Result rawResult) {
			final Handler handler = activity.getHandler();
			if (!mPaused) {

				if (rawResult != null && handler != null) {
					long end = System.currentTimeMillis();
					Log.d(TAG, String.format("total cost %d", end - totalStartStamp));

					mPaused = true;
					
					report(frameData, rawResult);
					activity.scanSuccess();
					Message message = Message.obtain(handler, 2, rawResult);
					message.sendToTarget();
					bSuccess = true;
				}
			}
		}

		/**
		 * Asks for the next frame right after queueing this one, without waiting for the decoder's
		 * result.
		 */
		public void decode(byte[] data, int width, int height, long startTime) {

			long blockTime = SystemClock.uptimeMillis() - startTime;

			Log.d(TAG, String.format("----------%d", blockTime));

			synchronized (this) {
				if (mPaused) {
					return;
				}
				activity.scanBegin();
			}

			onDecode(data, width, height, ++mFrameIndex, blockTime);

			requestNextFrame();

		}

		private void onDecode(final byte[] data, int w, int h, int frameIndex, long blockTime) {
            if (data == null) {
            	return;
            }

            long currentFrameStartTime = System.currentTimeMillis();

			PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(data, w, h);

			if (source == null) {
        		return;
        	}

			byte[] sourceData = source.getMatrix();
			int dataWidth = source.getWidth();
			int dataHeight = source.getHeight();

			// Keeps the full preview and the crop rectangle so the report can describe this frame
			// later.
			FrameData frameData = new FrameData(frameIndex, currentFrameStartTime, blockTime);
			frameData.setOriginalLuminance(data, w, h);
			frameData.setCenterRect(source.getRect());

			// decode modes passed to the DecoderManager: 0, 1 (barcode), 2 (undetected), 3 (qrcode)
			if (!MBarDynloader.DynLoadSuceess) {
				frameData.setLuminance(sourceData, dataWidth, dataHeight);
				postDecodeRequest(0,  frameData);
			} else {
				CodeDetector.DetectResult result = CodeDetector.detect(dataWidth, dataHeight, sourceData);
				if (result == null) {
					frameData.setLuminance(sourceData, dataWidth, dataHeight);
					postDecodeRequest(2, frameData);
				} else {
					// Narrows the luminance to the detected region. When that region is neither a
					// barcode nor a QR code, nothing is queued for this frame.
					frameData.setLuminance(result.getROI(), result.getWidth(), result.getHeight()).setPreciseCropped(true);
					if(result.isBarcode()) {
						postDecodeRequest(1,frameData);
					} else if (result.isQrcode()){
						postDecodeRequest(3,frameData);
					}
				}
			}

		}

		/**
		 * Links each frame to the one queued before it, so report can fall back to the previous
		 * frame.
		 */
		private void postDecodeRequest(final int decodeMode, FrameData frame) {
        	if (!mPaused) {
				frame.setLastFrameData(mCurrentFrame);
				mCurrentFrame = frame;
	        	mDecoderManager.decode(decodeMode, frame);

	        	// Never true when the expected number is -1, because indices start at 1.
	        	if (frame.getIndex() <= expectedSelectedFrameNumber) {
	        		mUploadFrame = frame;
				}
        	}
        }

		private synchronized void requestNextFrame() {
			Handler handler = activity.getHandler();
			if (!mPaused && handler != null) {
				Message message = Message.obtain(handler, 1);
				message.sendToTarget();
			}
		}

		/**
		 * Reports the most recently queued frame as a failure; nothing is sent when no frame was
		 * queued.
		 */
		public void reportWithoutResult() {
			FrameData currentFrame = mCurrentFrame;
			if (currentFrame != null) {
				report(currentFrame, null);
			}
		}

		private void report(@NonNull FrameData frameData, @Nullable Result rawResult) {

			long end=System.currentTimeMillis();
	    	RemoteHandler.DecodeRerfData data=new RemoteHandler.DecodeRerfData();
	    	data.totalDuration=(end-totalStartStamp);
	    	data.blockDuration=frameData.getDelay(); // 从请求到当前队列处理的时间
	    	data.currentFrameDuration=(end-frameData.getTime());
	    	data.frameCount=frameData.getIndex();
	    	data.remoteSelectedFrameNumber = expectedSelectedFrameNumber;

			boolean isQrCode = false;
	    	boolean fromCurrentFrame = false;
			if (rawResult != null) {
				data.isSuccess = true;
	    		data.decodeResult = rawResult.getText();
	    		data.decodeDuration = rawResult.getDecodeCost();
	    		isQrCode = rawResult.getBarcodeFormat() == BarcodeFormat.QR_CODE;
	    		Result.Strategy strategy =  rawResult.getStrategy();
				if (strategy != null) {
					fromCurrentFrame = TextUtils.equals("mbar", strategy.algorithm) && isQrCode;
					data.strategyParams = strategy.toMap();
				}
			}

			// With no expected number, picks this frame for an mbar QR success and the frame
			// before it otherwise. With an expected number, picks the last frame whose index is at
			// most that number.
			FrameData targetFrame = expectedSelectedFrameNumber == -1 ? (fromCurrentFrame ? frameData : frameData.getLastFrameData()): mUploadFrame;

	    	if (targetFrame != null) {
				data.lastFailedFrame = targetFrame.getOriginalLuminance();
		    	data.lastFailedFrameWidth = targetFrame.getOriginalWidth();
		    	data.lastFailedFrameHeight = targetFrame.getOriginalHeight();

		    	// Only the crop's geometry is sent, not its bytes.
		    	data.lastFailedCenterFrame = null;
	            data.selectedFrameNumber = targetFrame.getIndex();
	            data.remoteSelectedFrameNumber = expectedSelectedFrameNumber;

				Rect rect = targetFrame.getCenterRect();

				if (rect != null) {
					data.lastFailedCenterFrameWidth = rect.width();
					data.lastFailedCenterFrameHeight = rect.height();
					data.lastFailedFrameCenterLeft = rect.left;
					data.lastFailedFrameCenterTop = rect.top;
				}
			}

			data.accelerometer = lastAccelerometer;
			data.isNewVersion = MBarDynloader.DynLoadSuceess;
			data.MTQRVersion = 1;
	        data.activityName = activity.getClass().getName();
	        int[] fpsArray = new int[2];
	        activity.getCameraManager().getPreviewFpsRange(fpsArray);
	        data.minFps = fpsArray[0];
	        data.maxFps = fpsArray[1];
	        RemoteHandler.reportPerf(isQrCode, data);
		}

		/**
		 * Pauses first so that no result arriving during destroy is delivered.
		 */
		public void onQuit() {
			synchronized (this) {
				mPaused = true;
			}
			mDecoderManager.destroy();
		}
	}
}
