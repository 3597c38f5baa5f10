/*
 * Opens the new-project page straight from its intent and checks that its two radio buttons switch
 * between the part for an existing project and the part for a new one. The existing part is
 * visible when the page opens.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The new-project page (opened by its intent: nothing starts it). */
@RunWith(RobolectricTestRunner.class)
public class ProjectDialogActivityTest {

    @Test
    public void itSwitchesBetweenTheExistingAndTheNewProjectPart() {
        Activity page = Screens.open(ProjectDialogActivity.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_have).getVisibility());
        // Choosing the new-project option hides the existing part and shows the new part; choosing
        // the existing option shows it again.
        Screens.click(page, R.id.rb_add);
        assertEquals(View.GONE, page.findViewById(R.id.ll_have).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_add).getVisibility());
        Screens.click(page, R.id.rb_have);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_have).getVisibility());
    }
}
