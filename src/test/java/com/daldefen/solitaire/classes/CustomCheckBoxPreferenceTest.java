/*
 * Checks that the custom check box preference lets a long title wrap. The row view that getView
 * builds for a parent FrameLayout must have a title TextView that is not single-line.
 */
package com.daldefen.solitaire.classes;

import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomCheckBoxPreferenceTest {

    @Test
    public void titleWrapsOntoSeveralLines() {
        CustomCheckBoxPreference preference = new CustomCheckBoxPreference(RuntimeEnvironment.getApplication());
        preference.setTitle("A long title that does not fit on one line of a narrow screen");
        // Passing null as the view to reuse makes the preference build a new row for the given
        // parent.
        View view = preference.getView(null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertFalse(view.<TextView>findViewById(android.R.id.title).isSingleLine());
    }
}
