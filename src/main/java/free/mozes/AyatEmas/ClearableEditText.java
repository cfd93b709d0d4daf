/*
 * An EditText that listens to its own text changes and touches. Each text change shows or hides a
 * close icon as the right compound drawable. A touch released over that icon empties the field,
 * and that edit passes back through the same text listener and hides the icon again.
 */
package free.mozes.AyatEmas;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An EditText with a clear control at its right end, shown while it holds text.
 */
public class ClearableEditText extends EditText implements TextWatcher, View.OnTouchListener {
    /**
     * Initialized after the EditText super constructor returns and before the constructor body
     * runs, so getResources() already has a Context.
     */
    private Drawable clear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setCompoundDrawables draws a drawable within its current bounds, so without this the
        // icon would be zero-sized and never visible.
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        setClearVisible(false);
        addTextChangedListener(this);
        setOnTouchListener(this);
    }

    private void setClearVisible(boolean visible) {
        // The array order is left, top, right, bottom, so the icon takes the right slot, which
        // onTouch reads back as index 2.
        setCompoundDrawables(null, null, visible ? clear : null, null);
    }

    /**
     * A touch is consumed when the icon is showing and x lies beyond width minus right padding
     * minus icon width. For example, a 400-wide field with padding p and icon width w uses the
     * zone x > 400 - p - w. Consuming the DOWN keeps the field from handling it, and only the UP
     * clears the text.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch on the control clears the text; other touches go to the field.
        if (getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            return true;
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for every edit, including setText("") from onTouch, so an empty field always ends
        // with no icon.
        setClearVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
