package com.ms.chebixia.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Shared test helper: reading and tapping a screen's views, and the screen it starts. */
public final class TestViews {

    private TestViews() {
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the item at the adapter position (header views counted), as the list itself would. */
    public static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps the row of the given data position, past the list's header views. */
    public static void clickRow(AdapterView<?> list, int row) {
        clickItem(list, row + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0));
    }

    /** The views of the type in the tree under root, root first. */
    @SuppressWarnings("unchecked")
    public static <T extends View> List<T> viewsOf(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(viewsOf(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The rows of a list, without the header and footer views. */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The next activity the given one started (waiting for replies until it has), which must be of the expected class. */
    public static Intent next(Activity activity, Class<?> expected) {
        Intent[] next = {shadowOf(activity).getNextStartedActivity()};
        if (next[0] == null) {
            TestBackend.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        }
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
