/*
 * An image view that works as an on/off switch and shows one of two drawables for its state. Each
 * constructor runs init, which starts it off and makes the view its own click listener, so each
 * click passes the inverted state to turn. turn stores the state, swaps the image and tells the
 * optional checked listener.
 */
package saic.app.soundalarm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import saic.app.soundalarm.freev2.R;

public class HorizontalToggleButton extends ImageView implements View.OnClickListener {

    public static interface OnCheckedListener {
        public void onChecked(boolean checked);
    }

    private OnCheckedListener listener;
    private boolean checked = false;

    public HorizontalToggleButton(Context context) {
        super(context);
        init();
    }

    public HorizontalToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    public void init() {
        this.setImageResource(R.drawable.ic_horizontal_toggle_off);
        checked = false;
        this.setOnClickListener(this);
        this.setClickable(true);
    }

    public void setChecked(boolean value) {
        turn(value);
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * The checked listener is told on every call, even when value equals the current state, and on
     * setChecked as well as clicks.
     */
    public void turn(boolean value) {
        checked = value;
        if (checked) {
            this.setImageResource(R.drawable.ic_horizontal_toggle_on);
        } else {
            this.setImageResource(R.drawable.ic_horizontal_toggle_off);
        }
        if (listener != null) {
            listener.onChecked(checked);
        }
    }

    @SuppressWarnings("unused")
    public void setOnCheckedListener(OnCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        turn(!checked);
    }
}
