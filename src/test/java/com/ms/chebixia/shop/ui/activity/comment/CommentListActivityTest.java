/*
 * Drives CommentListActivity under Robolectric against a TestBackend that is started before and
 * stopped after each test. The first test checks three things. Comments arrive in pages of twenty.
 * A row's photo grid opens ImageSimpleBrowseActivity with every photo of that comment. Load-more
 * switches off after a short page. The second test shows the empty view for a product with no
 * comments. It then inserts one comment straight into the backend store and checks that a newly
 * built activity lists it.
 */
package com.ms.chebixia.shop.ui.activity.comment;

import static com.ms.chebixia.shop.TestViews.next;
import static com.ms.chebixia.shop.TestViews.rows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.TestBackend;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.ui.activity.image.ImageSimpleBrowseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;



/** A service's comments, with their photos and paging, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

    @Before
    public void startBackend() throws Exception {
        // Must run before any activity is built here, because every test waits for the activity's
        // first load to come back from the backend.
        TestBackend.start();
    }

    @After
    public void stopBackend() {
        // Pairs with startBackend, so the backend is up only for the length of one test.
        TestBackend.stop();
    }

    @Test
    public void commentsPageByTwentyAndOpenTheirPhotos() throws Exception {
        // As ServiceCommentBar opens it for a service.
        Intent intent = new Intent(TApplication.getInstance(), CommentListActivity.class)
                .putExtra("shop_id", 101L).putExtra("product_id", 1001L);
        // setup() takes the activity through create, start and resume, which is where it asks the
        // backend for its first page.
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.xlist_view_comment);
        // Loading is asynchronous, so the test polls with await; twenty rows is one full page,
        // which the load-more check below depends on.
        TestBackend.await(() -> rows(list) == 20);

        // Adapter position 1 holds the newest comment here; the second test reads its only comment
        // from the same position.
        View newest = list.getAdapter().getView(1, null, list);
        assertEquals("王先生", ((TextView) newest.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("5.0分", ((TextView) newest.findViewById(R.id.tv_score)).getText().toString());
        GridView photos = newest.findViewById(R.id.my_gv_photos);
        assertEquals(2, photos.getAdapter().getCount());
        // Taps the second photo; the browse intent must still carry both urls, not only the one
        // that was tapped.
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
        Intent browse = next(activity, ImageSimpleBrowseActivity.class);
        assertEquals(2, browse.getStringArrayListExtra("image_urls").size());

        // A full page leaves load-more on; the short last page turns it off.
        View more = list.findViewById(R.id.fw_ll_xlist_footer_content);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // 23 = 20 + 3: the second page holds three comments, fewer than twenty, which is why the
        // footer then goes GONE.
        TestBackend.await(() -> rows(list) == 23);
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void aServiceWithoutCommentsShowsTheEmptyViewUntilAnOrderIsCommented() throws Exception {
        Intent intent = new Intent(TApplication.getInstance(), CommentListActivity.class)
                .putExtra("shop_id", 101L).putExtra("product_id", 1003L);
        CommentListActivity empty = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        // Product 1003 has no comments in the backend, so the empty view is what the screen ends
        // on.
        TestBackend.await(() -> empty.findViewById(R.id.xlist_empty_view).getVisibility() == View.VISIBLE);

        // As the comment on an order stores it.
        JSONObject comment = new JSONObject();
        comment.put("productId", 1003);
        comment.put("name", "138****0005");
        comment.put("content", "保养很专业");
        comment.put("score", 4);
        comment.put("createtime", "2016-12-10 09:30");
        // Two comma-separated paths, which the row's photo grid turns into the two cells asserted
        // below.
        comment.put("pics", "upload/files/a.png,upload/files/b.png");
        // Written directly into the running backend's store; the first activity is not refreshed,
        // so a new one is built to see the comment.
        TestBackend.start().store().insert("comments", comment);
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.xlist_view_comment);
        TestBackend.await(() -> rows(list) == 1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("保养很专业", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(2, ((GridView) row.findViewById(R.id.my_gv_photos)).getAdapter().getCount());
    }
}
