// Stand-in for kyleduo's SwitchButton (com.kyleduo.switchbutton): an on/off switch; a click toggles
// it and isChecked reads it, as the platform's CompoundButton does.
package com.kyleduo.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * No sliding thumb or animation here.
 */
public class SwitchButton extends CompoundButton {

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        // the platform's toggle-button style: clickable, with a background that shows the state
        super(context, attrs, android.R.attr.buttonStyleToggle);
    }
}
