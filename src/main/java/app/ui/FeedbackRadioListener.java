/*
 * Supplies one shared radio-group listener instance whose checked-change callback takes no action
 * for any group or selected id.
 */
package app.ui;

import android.widget.RadioGroup;

public final class FeedbackRadioListener implements RadioGroup.OnCheckedChangeListener {
    
    public static final FeedbackRadioListener instance = new FeedbackRadioListener();

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
    }
}
