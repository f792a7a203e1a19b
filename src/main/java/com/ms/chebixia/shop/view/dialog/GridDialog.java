/*
 * Shows a grid of six share targets, each an icon plus a label, in a dialog, and reacts to taps
 * once bindEvent has been called. Each constructor fills griditem with the same six
 * drawable/string id pairs, sets the dialog_grid layout and then runs initGrid. initGrid turns
 * those pairs into a SimpleAdapter for the mygridview GridView. bindEvent must come after
 * construction because it attaches its click listener to the gridview that initGrid looked up.
 * Only the sixth cell does any work, an SMS share through the passed task, and every tap dismisses
 * the dialog.
 */
package com.ms.chebixia.shop.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.task.other.UMSocialShareTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class GridDialog extends Dialog {

    /**
     * Each entry is {drawable id, string id}. List order is grid order, so an index here equals
     * the click position that bindEvent switches on.
     */
    private List<int[]> griditem = new ArrayList<int[]>();
    private GridView gridview;

    public GridDialog(Context context, int theme) {
        super(context, theme);

        griditem.add(new int[] { R.drawable.social_icon_qq, R.string.txt_share_qq });
        griditem.add(new int[] { R.drawable.social_icon_qzone, R.string.txt_share_qzone });
        griditem.add(new int[] { R.drawable.social_icon_wechat, R.string.txt_share_weixin });
        griditem.add(new int[] { R.drawable.social_icon_weixin, R.string.txt_share_friends });
        griditem.add(new int[] { R.drawable.social_icon_weibo, R.string.txt_share_weibo });
        griditem.add(new int[] { R.drawable.social_icon_sms, R.string.txt_share_sms });

        setContentView(R.layout.dialog_grid);
        initGrid();
    }

    public GridDialog(Context context, boolean cancelable,
                      DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        griditem.add(new int[] { R.drawable.social_icon_qq, R.string.txt_share_qq });
        griditem.add(new int[] { R.drawable.social_icon_qzone, R.string.txt_share_qzone });
        griditem.add(new int[] { R.drawable.social_icon_wechat, R.string.txt_share_weixin });
        griditem.add(new int[] { R.drawable.social_icon_weixin, R.string.txt_share_friends });
        griditem.add(new int[] { R.drawable.social_icon_weibo, R.string.txt_share_weibo });
        griditem.add(new int[] { R.drawable.social_icon_sms, R.string.txt_share_sms });

        setContentView(R.layout.dialog_grid);
        initGrid();
    }

    public GridDialog(Context context) {
        super(context);

        griditem.add(new int[] { R.drawable.social_icon_qq, R.string.txt_share_qq });
        griditem.add(new int[] { R.drawable.social_icon_qzone, R.string.txt_share_qzone });
        griditem.add(new int[] { R.drawable.social_icon_wechat, R.string.txt_share_weixin });
        griditem.add(new int[] { R.drawable.social_icon_weixin, R.string.txt_share_friends });
        griditem.add(new int[] { R.drawable.social_icon_weibo, R.string.txt_share_weibo });
        griditem.add(new int[] { R.drawable.social_icon_sms, R.string.txt_share_sms });

        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features requested after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_grid);

        // Unlike the other two constructors, this one also drops the title, closes on outside
        // touches and asks for blur behind the window.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        lp.dimAmount = 0.6f;
        initGrid();
    }

    private void initGrid() {

        // One map per grid cell. The keys "image" and "title" must match the from array given to
        // SimpleAdapter below.
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

        for (int[] item : griditem) {
            Map<String, Object> map = new HashMap<String, Object>();
            // The drawable id is stored as an Integer, which SimpleAdapter binds to the ImageView
            // as an image resource. The string id is resolved to text here because the TextView
            // binding needs a String.
            map.put("image", item[0]);
            map.put("title", getContext().getString(item[1]));
            items.add(map);
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(
                getContext(),
                items,
                R.layout.dialog_grid_item,
                new String[]{"title", "image"},
                new int[]{R.id.item_text, R.id.item_image});

        // findViewById only finds mygridview after setContentView, which every constructor runs
        // before initGrid.
        gridview = (GridView) findViewById(R.id.mygridview);
        gridview.setAdapter(simpleAdapter);
    }

    /**
     * Sets the owner activity and the tap handler. Call it after construction; calling it again
     * replaces the earlier listener.
     */
    public void bindEvent(final Activity activity, final UMSocialShareTask task) {
        this.setOwnerActivity(activity);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // Position 5 is the sixth griditem entry, the sms icon and string, so a tap there
                // calls task.shareToSms. Positions 0 to 4 only close the dialog.
                switch (position) {
                    case 5:
                        task.shareToSms(activity);
                        break;
                    default:
                        break;
                }
                GridDialog.this.dismiss();
            }
        });
    }
}
