/*
 * Drives the search screen under Robolectric against TestBackend, with the city set before each
 * test. The search helper types words into the action bar's box, then polls until the results
 * panel is visible and the expandable adapter's group 0 (services) and group 1 (shops) hold
 * exactly the expected child counts. tap clicks one child row. In the first test each tapped
 * result lands in the saved history, so the later assertions on order, clearing and the single
 * remaining entry depend on the earlier taps in that order.
 */
package com.ms.chebixia.shop.ui.activity.search;

import static com.ms.chebixia.shop.TestViews.next;
import static com.ms.chebixia.shop.TestViews.rows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.TestBackend;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.ui.activity.service.ServiceDetailActivity;
import com.ms.chebixia.shop.ui.activity.shop.ShopDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;



/** Search: services and shops matching the words, the saved history and clearing it. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void startBackend() throws Exception {
        TestBackend.start();
        TApplication.getInstance().setCity("贵阳");
    }

    @After
    public void stopBackend() {
        TestBackend.stop();
    }

    private static EditText box(SearchActivity activity) {
        // The box sits in the action bar's custom view rather than the content layout, so it is
        // looked up from there.
        return activity.getActionBar().getCustomView().findViewById(R.id.et_search);
    }

    /** Types the words and waits for the answer's service and shop groups. */
    private static ExpandableListAdapter search(SearchActivity activity, String words, int services, int shops)
            throws Exception {
        box(activity).setText(words);
        // The adapter is taken before waiting and is expected to refresh in place, so the caller's
        // getChild calls read the answer to these words.
        ExpandableListAdapter result = ((ExpandableListView) activity.findViewById(R.id.lv_record)).getExpandableListAdapter();
        // The counts must match exactly, so an earlier answer with other counts is not accepted:
        // after "洗车" gives 2 services and 0 shops, "花果园" waits for 0 and 1.
        TestBackend.await(() -> activity.findViewById(R.id.ll_search_record).getVisibility() == View.VISIBLE
                && result.getChildrenCount(0) == services && result.getChildrenCount(1) == shops);
        return result;
    }

    private static void tap(ExpandableListAdapter result, int group, int child) {
        // With no convertView or parent a fresh row is built, and clicking it fires the row's own
        // listener rather than the list's item click.
        result.getChildView(group, child, false, null, null).performClick();
    }

    @Test
    public void searchOpensMatchesKeepsThemInHistoryAndClearsIt() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TextView tip = activity.findViewById(R.id.tv_msg);
        // Before any search the tip shows the empty-history message, and the same text comes back
        // once the history is cleared.
        assertEquals("还没有搜索过内容", tip.getText().toString());

        ExpandableListAdapter result = search(activity, "洗车", 2, 0);
        assertEquals("精致洗车", ((ServiceData) result.getChild(0, 0)).getName());
        tap(result, 0, 0);
        Intent detail = next(activity, ServiceDetailActivity.class);
        // The service row passes both its own id and its shop's id to the detail screen.
        assertEquals(1001, detail.getLongExtra("service_id", 0));
        assertEquals(101, detail.getLongExtra("enterprise_id", 0));

        result = search(activity, "花果园", 0, 1);
        assertEquals("车管家花果园店", ((EnterpriseData) result.getChild(1, 0)).getName());
        tap(result, 1, 0);
        next(activity, ShopDetailActivity.class);

        // An empty box shows the history, newest first, and its footer clears it.
        box(activity).setText("");
        ListView history = activity.findViewById(R.id.lv_searchRecord);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search_history).getVisibility());
        // One service and one shop were tapped, so the history holds two rows with the later shop
        // first.
        assertEquals(2, rows(history));
        assertEquals("车管家花果园店", ((EnterpriseData) history.getAdapter().getItem(0)).getName());
        // Position 2 is the row after the two entries, the footer, whose click clears the history
        // and hides the panel.
        history.getAdapter().getView(2, null, history).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_history).getVisibility());
        assertEquals("还没有搜索过内容", tip.getText().toString());

        // What is picked after clearing is all the history holds.
        result = search(activity, "打蜡", 1, 0);
        tap(result, 0, 0);
        box(activity).setText("");
        // Only the service tapped after clearing is listed, so clearing also dropped the two
        // earlier entries.
        assertEquals(1, rows(history));
        assertEquals("全车打蜡", ((ServiceData) history.getAdapter().getItem(0)).getName());
    }

    @Test
    public void searchWithoutMatchesSaysSo() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        box(activity).setText("轮胎");
        TextView tip = activity.findViewById(R.id.tv_msg);
        // A search with no match leaves no results to wait for, so the test polls the tip text
        // instead.
        TestBackend.await(() -> "没有找到相关的服务和商家".equals(tip.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tip_info).getVisibility());
    }
}
