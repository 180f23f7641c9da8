/*
 * Extends the framework CheckBoxPreference so that its title can wrap across several lines instead
 * of being held to one.
 */
package com.daldefen.solitaire.classes;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CustomCheckBoxPreference extends CheckBoxPreference {

    /**
     * The four constructors pass straight to the superclass, matching its overloads; the
     * two-argument form is the one used when the preference is inflated from XML.
     */
    public CustomCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    public CustomCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckBoxPreference(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        TextView titleView = view.findViewById(android.R.id.title);
        // The title is looked up by the framework id and may be absent from a custom layout, so it
        // is changed only when found.
        if (titleView != null) {
            titleView.setSingleLine(false);
        }
        return view;
    }
}
