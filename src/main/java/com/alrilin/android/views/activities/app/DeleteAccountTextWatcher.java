/*
 * Gates the delete-account confirmation while the user types. The dialog's second button is
 * enabled and shown red only while the text equals the delete word, ignoring case, and is disabled
 * in light grey otherwise.
 */
package com.alrilin.android.views.activities.app;

import android.text.Editable;
import android.text.TextWatcher;

import com.alrilin.android.R;

import app.databinding.AlertPopupViewBinding;

class DeleteAccountTextWatcher implements TextWatcher {
    final WebActivity activity;
    final String deleteWord;
    final AlertPopupViewBinding binding;

    DeleteAccountTextWatcher(WebActivity activity, String deleteword, AlertPopupViewBinding binding) {
        this.activity = activity;
        this.deleteWord = deleteword;
        this.binding = binding;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole text is compared. For a word "Delete", both "delete" and "DELETE" enable the
        // button, but "delete " with a trailing space does not.
        if (s.toString().equalsIgnoreCase(deleteWord)) {
            binding.secondButton.setEnabled(true);
            binding.secondButton.setTextColor(activity.getResources().getColor(R.color.colorRed));
            binding.secondButton.invalidate();
        } else {
            binding.secondButton.setEnabled(false);
            binding.secondButton.setTextColor(activity.getResources().getColor(R.color.colorLightGrayText));
            binding.secondButton.invalidate();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
