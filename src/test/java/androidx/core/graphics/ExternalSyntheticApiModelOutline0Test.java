/*
 * Checks the helper class's static methods under Robolectric. One returns the GNSS measurements
 * callback class, one builds text params from a given paint, and two pass an object through a cast
 * and hand back the same instance. A wrong type makes the cast throw.
 */
package androidx.core.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.graphics.ImageDecoder;
import android.location.GnssMeasurementsEvent;
import android.os.OutcomeReceiver;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExternalSyntheticApiModelOutline0Test {
    @Test
    public void classReferenceAndParamsBuilder() {
        assertSame(GnssMeasurementsEvent.Callback.class, ExternalSyntheticApiModelOutline0.gnssMeasurementsCallbackClass());
        TextPaint paint = new TextPaint();
        paint.setTextSize(21f);
        // The delta of 0 requires exactly the size set on the paint, so the built params must keep
        // that paint's text size.
        assertEquals(21f, ExternalSyntheticApiModelOutline0.newParamsBuilder(paint).build().getTextPaint().getTextSize(), 0);
    }

    @Test
    public void castsKeepListenersAndRejectOtherObjects() {
        ImageDecoder.OnHeaderDecodedListener listener = (decoder, info, source) -> { };
        OutcomeReceiver<Object, Throwable> receiver = result -> { };
        assertSame(listener, ExternalSyntheticApiModelOutline0.toOnHeaderDecodedListener(listener));
        assertSame(receiver, ExternalSyntheticApiModelOutline0.toOutcomeReceiver(receiver));
        assertThrows(ClassCastException.class, () -> ExternalSyntheticApiModelOutline0.toOnHeaderDecodedListener(new Object()));
        // A String is not an OutcomeReceiver, so this cast fails just as the plain Object does
        // above.
        assertThrows(ClassCastException.class, () -> ExternalSyntheticApiModelOutline0.toOutcomeReceiver(receiver.toString()));
    }
}
