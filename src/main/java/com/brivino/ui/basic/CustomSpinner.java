/*
 * A TextView that works as a spinner: it shows the selected item's text and, when its action view
 * is clicked, opens a single-choice AlertDialog over the same items. setList and setSelection both
 * go through createList, which rebuilds the dialog from one shared builder, refreshes the text and
 * notifies the listener. Picking a row stores its index, refreshes the text, closes the dialog and
 * notifies the listener again. The selected index is the only selection state, and getCheckedItem
 * reads the item for it back from the adapter.
 */
package com.brivino.ui.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomSpinner extends TextView implements DialogInterface.OnClickListener {

    /**
     * Null until createList or showPop builds it.
     */
    private Dialog mDialog;
    private OnItemSelectedListener mListener;
    private ArrayAdapter<?> mAdapter;
    private int mTitleResId;
    /**
     * Index of the selected row in mAdapter; fillText and getCheckedItem use it without a bounds
     * check.
     */
    private int mCheckedItem;
    /**
     * A single builder is reused, so each rebuild keeps a title set earlier and replaces the item
     * list.
     */
    private AlertDialog.Builder mBuilder;
    /**
     * View id from the actionViewId attribute, looked up in the host Activity; 0 means no action
     * view.
     */
    private int mActionViewId;

    public CustomSpinner(Context context, List<Object> listItem, int position) {
        super(context);
        mBuilder = new AlertDialog.Builder(context);
        setList(listItem, position);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBuilder = new AlertDialog.Builder(context);
        // The attributes are read before setList, so an entries list from XML is built with the
        // title already known.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSpinner);
        mActionViewId = a.getResourceId(R.styleable.CustomSpinner_actionViewId, 0);
        final int entriesId = a.getResourceId(R.styleable.CustomSpinner_entries, 0);
        mTitleResId = a.getResourceId(R.styleable.CustomSpinner_title, 0);
        a.recycle();
        if (entriesId > 0) {
            // XML entries start with the first row selected, and no listener exists yet to be
            // told.
            setList(context.getResources().getStringArray(entriesId), 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs on every measure pass and requires the view's context to be an Activity, because
        // the action view is found in that Activity's layout. Each pass sets a fresh click
        // listener on that view.
        if (mActionViewId > 0) {
            View actionView = ((Activity) getContext()).findViewById(mActionViewId);
            setActionView(actionView);
        }
    }

    /**
     * The new listener is called at once with the current selection instead of waiting for a user
     * choice; the item is null if no list has been set.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mListener = listener;
        if (this.mListener != null) {
            mListener.onItemSelected(this, getCheckedItem(), mCheckedItem);
        }
    }

    public CustomSpinner(Context context, Object[] listItem, int position) {
        super(context);
        mBuilder = new AlertDialog.Builder(context);
        setList(listItem, position);
    }

    /**
     * Rebuilds the dialog with position as the pre-checked row, refreshes the text and notifies
     * the listener. position must be a valid adapter index, because fillText reads that item.
     */
    private void createList(ListAdapter adapter, int position) {
        // The dialog reports a tapped row to this spinner's onClick.
        mBuilder.setSingleChoiceItems(adapter, position, this);
        if (mTitleResId > 0) {
            mBuilder.setTitle(mTitleResId);
        }
        mDialog = mBuilder.create();
        fillText();
        if (mListener != null) {
            mListener.onItemSelected(this, getCheckedItem(), position);
        }
    }

    public void setList(Object[] listItem, int position) {
        mAdapter = new ArrayAdapter<Object>(getContext(), R.layout.simple_list_item_single_choice, R.id.text1, listItem);
        mCheckedItem = position;
        createList(mAdapter, position);
    }

    public void setList(List<Object> listItem, int position) {
        mAdapter = new ArrayAdapter<Object>(getContext(), R.layout.simple_list_item_single_choice, R.id.text1, listItem);
        mCheckedItem = position;
        createList(mAdapter, position);
    }

    /**
     * Must follow a setList call, because createList and fillText read mAdapter.
     */
    public void setSelection(int position) {
        mCheckedItem = position;
        createList(mAdapter, position);
    }

    public Object getCheckedItem() {
        return mAdapter == null ? null : mAdapter.getItem(mCheckedItem);
    }

    public int getSelectedItemPosition() {
        return mCheckedItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's index in mAdapter.
        this.mCheckedItem = which;
        fillText();
        dismissPop();
        if (mListener != null) {
            mListener.onItemSelected(this, getCheckedItem(), which);
        }
    }

    public void fillText() {
        // The item's toString is what the spinner shows; an index outside the adapter makes
        // getItem throw.
        setText(mAdapter.getItem(mCheckedItem).toString());
    }

    public void setActionView(View clickView) {
        // Replaces any earlier click listener on clickView, so repeated binding from onMeasure
        // leaves a single handler.
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
    }

    private void dismissPop() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void showPop() {
        // Covers a spinner that never got a list, such as one from XML without entries: the dialog
        // is then created from the builder as configured so far.
        if (mDialog == null) {
            mDialog = mBuilder.create();
        }
        mDialog.show();
    }

    public interface OnItemSelectedListener {
        public void onItemSelected(CustomSpinner spinner, Object item, int position);
    }

}
