// Stands in for the phone's camera filming a QR code, which this machine lacks: zxing-android-embedded's
// scanner decodes what its camera films, and here the text of the QR code held up to it is handed
// over instead. The scanner (DecoratedBarcodeView, BarcodeView), its CaptureManager and the
// result handling are the real library classes.
package camera;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.R;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/**
 * A QR code held up to a scanner: its decoder's result, a QR_CODE barcode of the code's text,
 * goes to the scanner's result handler on the main thread, as the library's decoder thread sends
 * one. The scanner hands it to its decode callback if it is decoding (decodeSingle or
 * decodeContinuous), and ignores it otherwise.
 */
public final class QrCodeCamera {

    private QrCodeCamera() {
    }

    /** The scanner films a QR code holding text. */
    public static void show(DecoratedBarcodeView scanner, String text) {
        BarcodeView view = scanner.getBarcodeView();
        Result decoded = new Result(text, text.getBytes(StandardCharsets.UTF_8), new ResultPoint[0], BarcodeFormat.QR_CODE);
        Message.obtain(resultHandler(view), R.id.zxing_decode_succeeded, new BarcodeResult(decoded, null)).sendToTarget();
    }

    /** The handler the scanner's decoder thread sends its results to. */
    private static Handler resultHandler(BarcodeView view) {
        try {
            Field field = BarcodeView.class.getDeclaredField("resultHandler");
            field.setAccessible(true);
            return (Handler) field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("zxing's BarcodeView has no result handler", e);
        }
    }
}
