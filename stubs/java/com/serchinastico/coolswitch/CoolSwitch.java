// Small working replacement for the CoolSwitch library (not served by any registry): an on/off
// switch drawn as a plain bar that tells its AnimationListeners when a tap has turned it on or off.
package com.serchinastico.coolswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CoolSwitch extends View implements View.OnClickListener {
    private final List<AnimationListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public CoolSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onClick(View v) {
        // Listeners are told at once inside the click, since this stub draws no animation; the
        // library tells them when its toggle animation ends.
        setChecked(!checked);
        for (AnimationListener listener : listeners) {
            if (checked) {
                listener.onCheckedAnimationFinished();
            } else {
                listener.onUncheckedAnimationFinished();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(checked ? Color.rgb(46, 160, 67) : Color.DKGRAY);
        float half = getWidth() / 2f;
        canvas.drawRect(checked ? half : 0, 0, checked ? getWidth() : half, getHeight(), paint);
    }

    public interface AnimationListener {
        void onCheckedAnimationFinished();

        void onUncheckedAnimationFinished();
    }
}
