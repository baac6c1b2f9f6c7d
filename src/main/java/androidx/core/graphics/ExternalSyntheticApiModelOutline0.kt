/*
 * Each static helper returns one framework type: a class reference, a new text-params builder, or
 * a caller's object cast to a listener or receiver interface.
 */
package androidx.core.graphics

import android.graphics.ImageDecoder
import android.location.GnssMeasurementsEvent
import android.os.OutcomeReceiver
import android.text.PrecomputedText
import android.text.TextPaint

// Outlined casts, class references and constructors for framework types that only exist on newer API levels.
object ExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun gnssMeasurementsCallbackClass(): Class<*> {
        return GnssMeasurementsEvent.Callback::class.java
    }

    @JvmStatic
    fun newParamsBuilder(paint: TextPaint): PrecomputedText.Params.Builder {
        return PrecomputedText.Params.Builder(paint)
    }

    @JvmStatic
    fun toOnHeaderDecodedListener(obj: Any): ImageDecoder.OnHeaderDecodedListener {
        // Throws ClassCastException when obj does not implement the listener interface.
        return obj as ImageDecoder.OnHeaderDecodedListener
    }

    @JvmStatic
    fun toOutcomeReceiver(obj: Any): OutcomeReceiver<*, *> {
        // Star projections leave both type arguments unchecked by this cast.
        return obj as OutcomeReceiver<*, *>
    }
}
