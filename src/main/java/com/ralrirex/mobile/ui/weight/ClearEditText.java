/*
 * Keeps the clear icon in the right compound-drawable slot only while it should be visible. A
 * touch lands on the icon only while that slot is filled. Focus changes and text changes both
 * update the icon. hasFocus caches the latest focus state, so text set while the field is
 * unfocused leaves the icon hidden.
 */
package com.ralrirex.mobile.ui.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ralrirex.mobile.utils.ResUtil;

/**
 * Edit text with a clear icon (drawable tfz_ic_clear_content) at its right end. The icon shows
 * while the field has focus and text; tapping it empties the field and tells the listener, with
 * the field's input type at that moment as the mode.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    public interface OnClearContentLinstener {
        void clear(int mode);
    }

    private Drawable clearDrawable;
    /**
     * The last focus state reported to onFocusChange. onTextChanged reads it.
     */
    private boolean hasFocus;
    private OnClearContentLinstener clearContentLinstener;

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A right drawable given in XML becomes the icon. Otherwise the icon is loaded by name.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            int resId = ResUtil.getDrawableId(context, "tfz_ic_clear_content");
            // An id of 0 means the drawable is absent. The field then never shows an icon and
            // behaves like a plain EditText.
            if (resId != 0) {
                clearDrawable = getResources().getDrawable(resId);
            }
        }
        if (clearDrawable != null) {
            // setCompoundDrawables does not size drawables itself, so the bounds are set here to
            // the intrinsic size.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        setClearIconVisible(false);
        // The view listens to its own focus, so an outside setOnFocusChangeListener would replace
        // this listener and stop the focus updates.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setClearContentLinstener(OnClearContentLinstener listener) {
        this.clearContentLinstener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only finger lifts count, and only while the icon is shown, because a hidden icon leaves
        // this slot null.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit zone lies between the inner padding and the start of the right padding plus
            // the drawable. For example, with width 600, total right padding 80 and plain right
            // padding 20, the zone is 520 < x < 580.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                // Emptying the text also hides the icon, through onTextChanged.
                setText("");
                if (clearContentLinstener != null) {
                    clearContentLinstener.clear(getInputType());
                }
                // The tap is consumed, so it does not reach the normal EditText touch handling.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // The icon shows only when the field has focus and also holds text.
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        // Only the right slot changes. The other three drawables are put back as they were.
        Drawable right = visible ? clearDrawable : null;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a focused field updates the icon here.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
