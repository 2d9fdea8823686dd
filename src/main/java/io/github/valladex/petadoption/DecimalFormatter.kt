/*
 * Cleans typed text into a bare decimal string and shows it with thousands grouping in a Compose
 * text field. cleanup keeps the stored value bare. DecimalInputVisualTransformation calls
 * formatForVisual to draw the grouped text and maps cursor offsets between the bare and grouped
 * forms. Both classes use the same DecimalFormatSymbols.
 */
package io.github.valladex.petadoption

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import java.text.DecimalFormatSymbols

class DecimalFormatter(symbols: DecimalFormatSymbols) {
    /**
     * Public because the visual transformation skips this character when it maps offsets. The
     * stored text holds none, since cleanup drops it.
     */
    val groupingSeparator = symbols.groupingSeparator
    private val decimalSeparator = symbols.decimalSeparator

    // Keeps what a decimal number may hold: digits and one decimal separator after a digit.
    fun cleanup(input: String): String {
        val result = StringBuilder()
        var hasSeparator = false
        for (char in input) {
            if (char.isDigit()) {
                result.append(char)
            } else if (char == decimalSeparator && !hasSeparator && result.isNotEmpty()) {
                result.append(char)
                hasSeparator = true
            }
        }
        return result.toString()
    }

    // Groups the integer part in thousands, e.g. 1234567.5 shows as 1,234,567.5.
    fun formatForVisual(input: String): String {
        val parts = input.split(decimalSeparator, limit = 2)
        // Reversing before chunking puts the short group at the front. An empty integer part stays
        // empty.
        val integer = parts[0].reversed().chunked(3).joinToString(groupingSeparator.toString()).reversed()
        return if (parts.size == 2) integer + decimalSeparator + parts[1] else integer
    }
}

/**
 * Shows the stored text grouped, without changing it; the cursor skips the added separators.
 */
class DecimalInputVisualTransformation(private val formatter: DecimalFormatter) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val formatted = formatter.formatForVisual(text.text)
        val separator = formatter.groupingSeparator
        val mapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                var seen = 0
                // Returns the index of the offset-th kept character. For "1234" shown as "1,234",
                // offset 2 maps to 3, and the end offset falls through to the length.
                formatted.forEachIndexed { i, c ->
                    if (seen == offset) return i
                    if (c != separator) seen++
                }
                return formatted.length
            }

            // Counts the kept characters before the offset, so offset 3 in "1,234" maps back to 2.
            override fun transformedToOriginal(offset: Int): Int =
                formatted.take(offset).count { it != separator }
        }
        return TransformedText(AnnotatedString(formatted), mapping)
    }
}
