/*
 * Builds one AlertDialog with title and address fields filled in from the arguments. On confirm,
 * save inserts a new bookmark in the parent folder when there is no id, or else updates the
 * bookmark with that id. The dialog is created in the constructor, so show and dismiss both act on
 * that single instance.
 */
package com.norvanex.moduleuser.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.norvanex.moduleuser.R;

import app.db.BookmarkDao;

/**
 * Adds a bookmark, or (given its id) edits one; with a delete listener the edit dialog offers to
 * delete it too.
 */
public class BookmarkEditDialog {
    public interface OnDeleteListener {
        void onDelete();
    }

    public interface OnAddListener {
        void onAdded();
    }

    private final Activity activity;
    private final String parent;
    /**
     * Null means add; it picks the dialog's title and whether save inserts or updates.
     */
    private final String id;
    private final EditText titleInput;
    private final EditText urlInput;
    private OnAddListener addListener;
    private AlertDialog dialog;

    public BookmarkEditDialog(Activity activity, String url, String title, String parent) {
        this(activity, url, title, parent, null);
    }

    public BookmarkEditDialog(Activity activity, String url, String title, String parent, String id) {
        this.activity = activity;
        this.parent = parent;
        this.id = id;
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_bookmark_edit, null);
        titleInput = content.findViewById(R.id.et_title);
        urlInput = content.findViewById(R.id.et_url);
        titleInput.setText(title);
        urlInput.setText(url);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(id == null ? R.string.bookmark_add : R.string.bookmark_edit)
                .setView(content)
                .setPositiveButton(R.string.sure, (d, which) -> save())
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        // Adds a neutral delete button to the dialog that was already created; AlertDialog ignores
        // buttons set after show, so call this before show.
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, activity.getString(R.string.bookmark_delete), (d, which) -> listener.onDelete());
    }

    public void setOnAddListener(OnAddListener listener) {
        addListener = listener;
    }

    /** An empty address saves nothing. */
    private void save() {
        // The address is trimmed, so one made only of spaces also saves nothing, and the dialog
        // still closes.
        String url = urlInput.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String title = titleInput.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            title = url;
        }
        if (id == null) {
            BookmarkDao.insertBookmark(title, url, parent, null, null);
            // Only an insert tells the add listener; an edit calls no listener.
            if (addListener != null) {
                addListener.onAdded();
            }
        } else {
            BookmarkDao.updateItem(id, title, url, parent, null);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
