/*
 * Drives the welcome pager to its last page, then checks that its button starts the login screen,
 * finishes the welcome screen and stores false under the first-start key in the app's private
 * preferences.
 */
package com.ms.chebixia.shop.ui.activity;

import static com.ms.chebixia.shop.TestViews.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void lastPageGoesOnToLoginAndClearsTheFirstStartFlag() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        View button = activity.findViewById(R.id.btn_to_main);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, button.getVisibility());

        // Jumps straight to index 3, the last of the four pages, with no scroll animation; the
        // button is expected to become visible only here.
        pager.setCurrentItem(3, false);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();

        next(activity, LoginActivity.class);
        assertTrue(activity.isFinishing());
        // Reads with a default of true, so this passes only if the click wrote false, not if the
        // key was merely left unset.
        assertFalse(activity.getSharedPreferences("chebixia_shop", Context.MODE_PRIVATE)
                .getBoolean("is_first_start", true));
    }
}
