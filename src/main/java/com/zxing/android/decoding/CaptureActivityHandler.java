package com.zxing.android.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.android.CaptureActivity;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 扫描流程：取一帧解码，成功交给CaptureActivity.handleDecode，失败稍后再取下一帧。
 */
public class CaptureActivityHandler extends Handler {

	/** 重新开始预览并解码（CaptureActivity.restartPreviewAfterDelay发送） */
	public static final int RESTART_PREVIEW = 8;
	private final CaptureActivity activity;
	private final MultiFormatReader reader = new MultiFormatReader();

	public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		sendEmptyMessage(RESTART_PREVIEW);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what != RESTART_PREVIEW) {
			return;
		}
		activity.drawViewfinder();
		Bitmap frame = activity.getCameraManager().getFrame();
		if (frame != null) {
			int w = frame.getWidth(), h = frame.getHeight();
			int[] pixels = new int[w * h];
			frame.getPixels(pixels, 0, w, 0, 0, w, h);
			try {
				Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
				activity.handleDecode(result, frame);
				return;
			} catch (ReaderException e) {
			} finally {
				reader.reset();
			}
		}
		sendEmptyMessageDelayed(RESTART_PREVIEW, 500L);
	}

	public void quitSynchronously() {
		removeMessages(RESTART_PREVIEW);
	}
}
