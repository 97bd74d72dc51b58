package app.input

import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * InputFilter that drops every character of the incoming text not found in validCharacters.
 */
class CharacterWhitelistFilter(validCharacters: String) : InputFilter {

    val allowedChars: CharArray = validCharacters.toCharArray()

    fun containsChar(c: Char): Boolean {
        // Linear scan per character. An empty whitelist rejects everything.
        for (i in allowedChars.indices.reversed()) {
            if (allowedChars[i] == c) {
                return true
            }
        }
        return false
    }

    override fun filter(
        cs: CharSequence?,
        start: Int,
        end: Int,
        spanned: Spanned?,
        dStart: Int,
        dEnd: Int,
    ): CharSequence? {
        // Returning null, as at the end, tells the framework to keep the source unchanged.
        if (cs == null) {
            return cs
        }

        val inputLength = end - start
        // check if any character of 'source' is not on the whitelist
        for (beginNonWhitelistedCharacters in start until end) {
            if (!containsChar(cs[beginNonWhitelistedCharacters])) {
                // we found an offending source char at index 'beginNonWhitelistedCharacters' in 'source' (absolute position)
                // a single invalid character is simply dropped
                if (inputLength == 1) {
                    return ""
                }

                // copy source and delete the characters that are not on the whitelist
                val builder = SpannableStringBuilder(cs, start, end)
                val builderPosition =
                    beginNonWhitelistedCharacters - start // in relation to builder instance
                for (i in inputLength - 1 downTo builderPosition) {
                    // note: descending order of index 'i' because otherwise, after deleting and replacing a character, the subsequent indices would be invalid
                    if (!containsChar(cs[start + i])) {
                        builder.delete(i, i + 1)
                    }
                    if (i == builderPosition) {
                        break
                    }
                }
                // note: final position of i in the above loop is at position builderPosition not (builderPosition - 1)
                return builder
            }
        }
        return null
    }
}
