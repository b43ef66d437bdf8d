/*
 * Checks that ColorResolver reads a colour from the SDK's resources through the application
 * context, and that a second id gives Color.BLACK.
 */
package com.pririmex.expsdk.voc.legacyvoc

import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import com.pririmex.expsdk.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorResolverTest {
    @Test
    fun resolvesTheSdkColourFromItsResources() {
        val resolver = ColorResolver(RuntimeEnvironment.getApplication())
        assertEquals(Color.parseColor("#1A73E8"), resolver.getColor(R.color.pririmexDefaultButton))
        assertEquals(Color.BLACK, resolver.getColor(0x7f0affff))
    }
}
