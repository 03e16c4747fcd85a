package devicestandins;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import java.lang.reflect.Field;

/**
 * Stands in for Google Play services' barcode detection, whose native module is not operational
 * on the Robolectric host: hands a decoded value to the Detector.Processor registered on the
 * detector, as the detector does after decoding a camera frame (items keyed by the raw value's
 * hash, detector operational).
 */
public final class VisionBarcodeDetection {

    @SuppressWarnings("unchecked")
    public static void decoded(Detector<Barcode> detector, String value) throws ReflectiveOperationException {
        Barcode barcode = new Barcode();
        barcode.rawValue = value;
        barcode.displayValue = value;
        barcode.format = Barcode.QR_CODE;
        barcode.valueFormat = Barcode.TEXT;
        SparseArray<Barcode> items = new SparseArray<>();
        items.append(value.hashCode(), barcode);

        // Detector keeps its processor private and has no getter.
        for (Field field : Detector.class.getDeclaredFields()) {
            if (field.getType() == Detector.Processor.class) {
                field.setAccessible(true);
                Detector.Processor<Barcode> processor = (Detector.Processor<Barcode>) field.get(detector);
                if (processor != null) {
                    processor.receiveDetections(new Detector.Detections<>(items, new Frame.Metadata(), true));
                }
                return;
            }
        }
        throw new NoSuchFieldException("Detector.Processor");
    }
}
