/*
 * On first creation, asks the camera app for one photo; when that returns, it tries to read a QR
 * code from the bitmap handed back and then closes. If no code is found, a toast is shown and no
 * result is set.
 */
package mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.evderen.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

import ui.BaseActivity;

import util.FunctionUtil;

/**
 * 扫描二维码：用系统相机拍一张照片，用 ZXing 识别其中的二维码，识别结果放在 extra "result" 中返回
 */
public class MipcaActivityCapture extends BaseActivity {
	private static final int REQUEST_CAPTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped when the activity is recreated from saved state, so the camera is not opened a
		// second time while its result is still pending.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && data != null) {
			// Without an output URI, the camera app returns only a small thumbnail in the "data"
			// extra, and that thumbnail is what gets decoded.
			String result = decode((Bitmap) data.getParcelableExtra("data"));
			if (result != null) {
				setResult(RESULT_OK, new Intent().putExtra("result", result));
			} else {
				FunctionUtil.showToast(mContext, R.string.account_qr_not_found);
			}
		}
		// Reached on every result, including a cancelled capture, so this screen never stays open
		// after the camera returns.
		finish();
	}

	// 相机返回的照片中识别二维码，识别不到时返回 null
	private String decode(Bitmap photo) {
		if (photo == null) {
			return null;
		}
		int width = photo.getWidth();
		int height = photo.getHeight();
		int[] pixels = new int[width * height];
		photo.getPixels(pixels, 0, width, 0, 0, width, height);
		// The pixels are ARGB ints, one per pixel, row by row; the hybrid binarizer turns their
		// luminance into black and white for the reader.
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		try {
			return new QRCodeReader().decode(bitmap, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
