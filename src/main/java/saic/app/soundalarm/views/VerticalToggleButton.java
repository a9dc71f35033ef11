/*
 * An image view that works as an on/off switch with vertical drawables. Each constructor runs
 * init, and then each click passes the inverted state to the private turn. turn updates the state
 * and the image, then tells any checked listener.
 */
package saic.app.soundalarm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import saic.app.soundalarm.freev2.R;

public class VerticalToggleButton extends ImageView implements View.OnClickListener {

    public static interface OnCheckedListener {
        public void onChecked(boolean checked);
    }

    private OnCheckedListener listener;
    private boolean checked = false;

    public VerticalToggleButton(Context context) {
        super(context);
        init();
    }

    public VerticalToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The field and image are set directly rather than through turn, so no listener is notified;
     * none can be registered yet while a constructor runs.
     */
    public void init() {
        this.setImageResource(R.drawable.ic_vertical_toggle_off);

        checked = false;
        this.setClickable(true);
        this.setOnClickListener(this);
    }

    public void setChecked(boolean value) {
        turn(value);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The listener fires on every call, including when value is unchanged and when setChecked is
     * used instead of a click.
     */
    private void turn(boolean value) {
        checked = value;
        if (checked) {
            this.setImageResource(R.drawable.ic_vertical_toggle_on);
        } else {
            this.setImageResource(R.drawable.ic_vertical_toggle_off);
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
