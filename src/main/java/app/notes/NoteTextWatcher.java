package app.notes;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the note text being edited in MoveController.noteText, where handleBack compares it with
 * the stored text.
 */
public class NoteTextWatcher implements TextWatcher {

    public final NoteVideoListAdapter adapter;

    public NoteTextWatcher(NoteVideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit and stores the whole text, not just the change. Nothing is saved to
        // the database here.
        adapter.controller.noteText = s.toString();
    }
}
