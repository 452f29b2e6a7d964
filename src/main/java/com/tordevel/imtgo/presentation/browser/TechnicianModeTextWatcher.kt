/*
 * Cleans text typed into an EditText after each change: the text is made lowercase with the caret
 * moved to the end, then forbidden characters are removed.
 */
package com.tordevel.imtgo.presentation.browser

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import java.util.Locale

class TechnicianModeTextWatcher(private val editText: EditText) : TextWatcher {

    val forbiddenCharacters = Regex("[×÷€!\"#$%&'()*+,\\-./:;<>\\\\?¿¥¡£çÇ|=@\\[\\]{}^_`~\\u0020]")
    var replaced = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        var str = s.toString()
        val lower = str.lowercase(Locale.getDefault())
        if (lower != str) {
            str = lower
            // Example: "AB" becomes "ab". setText moves the caret to 0, so the next line puts it
            // back at the end.
            editText.setText(str)
            editText.setSelection(editText.length())
        }

        // Drop the forbidden character wherever it was typed
        if (forbiddenCharacters.containsMatchIn(str)) {
            if (!replaced) {
                // Only the first match is deleted. Editing s inside afterTextChanged fires this
                // watcher again, and each call removes the next match.
                forbiddenCharacters.find(s ?: "")?.let { s?.delete(it.range.first, it.range.last + 1) }
            }
        }
    }
}
