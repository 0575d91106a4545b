// Stand-in for QRCodeView's QRCodeView (com.zhangke.qrcodeview): the camera preview is a device, so a frame is handed in.
package com.zhangke.qrcodeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/** Reads QR codes from the frames it sees and hands each recognised code to its listener. */
public class QRCodeView extends FrameLayout {
    private OnQRCodeRecognitionListener mListener;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeListener(OnQRCodeRecognitionListener listener) {
        mListener = listener;
    }

    /** No camera here: frames arrive through onPreviewFrame. */
    public void startPreview() {
    }

    /**
     * Does nothing in this stub, since no camera is opened, while QRCodeView stops its camera
     * preview here.
     */
    public void stopPreview() {
    }

    /** The camera saw this frame: a QR code in it goes to the listener. */
    public void onPreviewFrame(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        Result result;
        try {
            result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (NotFoundException e) {
            return;
        }
        if (mListener != null) {
            mListener.onQRCodeRecognition(result);
        }
    }

    public interface OnQRCodeRecognitionListener {
        void onQRCodeRecognition(Result result);
    }
}
