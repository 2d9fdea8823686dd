/*
 * Checks, with US symbols, what DecimalFormatter.cleanup keeps and how
 * DecimalInputVisualTransformation groups digits and maps cursor offsets both ways.
 */
package io.github.valladex.petadoption

import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.DecimalFormatSymbols
import java.util.Locale

// The price field's rules: what cleanup keeps, and how the shown text maps back to the stored one.
class DecimalInputTest {
    private val formatter = DecimalFormatter(DecimalFormatSymbols(Locale.US))

    @Test
    fun cleanupKeepsDigitsAndOneSeparatorAfterADigit() {
        // Letters are dropped and only the first separator is kept: "1a2.3.4" gives "12.34"; a
        // leading "." is dropped, and "-," keeps nothing.
        assertEquals("12.34", formatter.cleanup("1a2.3.4"))
        assertEquals("5", formatter.cleanup(".5"))
        assertEquals("", formatter.cleanup("-,"))
    }

    @Test
    fun showsGroupedTextWithCursorMapping() {
        val shown = DecimalInputVisualTransformation(formatter).filter(AnnotatedString("1234567.5"))
        assertEquals("1,234,567.5", shown.text.text)
        // Offset 2 (after "12") lands after "1,2", offset 3; shown offset 5 (after "1,234") maps
        // back to 4.
        assertEquals(3, shown.offsetMapping.originalToTransformed(2))
        assertEquals(4, shown.offsetMapping.transformedToOriginal(5))
    }
}
