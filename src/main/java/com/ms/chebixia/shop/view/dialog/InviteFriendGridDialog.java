/*
 * Shows the same six-item share grid as a dialog, laid out with invite_friend_dialog_grid and
 * carrying an extra HTML-styled line of text. All three constructors fill griditem with identical
 * drawable/string pairs. Only the Context-only constructor sets the content view, calls initGrid
 * and fills tv_code. The theme and cancelable constructors stop after filling the list, so
 * gridview stays null unless initGrid runs. bindEvent hooks the grid's clicks: the sixth cell
 * shares via SMS through the given task, and every tap closes the dialog.
 */
package com.ms.chebixia.shop.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.task.other.UMSocialShareTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteFriendGridDialog extends Dialog {

    /**
     * Pairs of {drawable id, string id}. The list index is the grid position that bindEvent
     * switches on.
     */
    private List<int[]> griditem = new ArrayList<int[]>();
    private GridView gridview;

    public InviteFriendGridDialog(Context context, int theme) {
        super(context, theme);

        griditem.add(new int[] { R.drawable.social_icon_qq, R.string.txt_share_qq });
        griditem.add(new int[] { R.drawable.social_icon_qzone, R.string.txt_share_qzone });
        griditem.add(new int[] { R.drawable.social_icon_wechat, R.string.txt_share_weixin });
        griditem.add(new int[] { R.drawable.social_icon_weixin, R.string.txt_share_friends });
        griditem.add(new int[] { R.drawable.social_icon_weibo, R.string.txt_share_weibo });
        griditem.add(new int[] { R.drawable.social_icon_sms, R.string.txt_share_sms });
    }

    public InviteFriendGridDialog(Context context, boolean cancelable,
                      DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        griditem.add(new int[] { R.drawable.social_icon_qq, R.string.txt_share_qq });
        griditem.add(new int[] { R.drawable.social_icon_qzone, R.string.txt_share_qzone });
        griditem.add(new int[] { R.drawable.social_icon_wechat, R.string.txt_share_weixin });
        griditem.add(new int[] { R.drawable.social_icon_weixin, R.string.txt_share_friends });
        griditem.add(new int[] { R.drawable.social_icon_weibo, R.string.txt_share_weibo });
        griditem.add(new int[] { R.drawable.social_icon_sms, R.string.txt_share_sms });
    }

    @SuppressWarnings("deprecation")
    public InviteFriendGridDialog(Context context) {
        super(context);

        griditem.add(new int[] { R.drawable.social_icon_qq, R.string.txt_share_qq });
        griditem.add(new int[] { R.drawable.social_icon_qzone, R.string.txt_share_qzone });
        griditem.add(new int[] { R.drawable.social_icon_wechat, R.string.txt_share_weixin });
        griditem.add(new int[] { R.drawable.social_icon_weixin, R.string.txt_share_friends });
        griditem.add(new int[] { R.drawable.social_icon_weibo, R.string.txt_share_weibo });
        griditem.add(new int[] { R.drawable.social_icon_sms, R.string.txt_share_sms });

        // Must precede setContentView, since window features cannot be requested once content is
        // set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // This layout must hold mygridview, which initGrid looks up, and tv_code, which is filled
        // below.
        setContentView(R.layout.invite_friend_dialog_grid);

        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        lp.dimAmount = 0.6f;
        initGrid();
        // Looked up after setContentView and initGrid; findViewById returns null before the layout
        // is in place.
        TextView textCode = (TextView) this.findViewById(R.id.tv_code);

        // Html.fromHtml turns the font tag into a colored span, so only the number inside it is
        // drawn in #ff6666.
        textCode.setText(Html.fromHtml("邀请好友，立得<font color='#ff6666'>5</font>金币"));
    }

    private void initGrid() {

        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

        // Builds one map per cell with keys that match the adapter's from array. "image" holds the
        // drawable id and "title" holds the already-resolved label text.
        for (int[] item : griditem) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", item[0]);
            map.put("title", getContext().getString(item[1]));
            items.add(map);
        }
        // dialog_grid_item is shared with GridDialog. Its item_text and item_image views receive
        // title and image, in that order.
        SimpleAdapter simpleAdapter = new SimpleAdapter(
                getContext(),
                items,
                R.layout.dialog_grid_item,
                new String[]{"title", "image"},
                new int[]{R.id.item_text, R.id.item_image});

        gridview = (GridView) findViewById(R.id.mygridview);
        gridview.setAdapter(simpleAdapter);
    }

    /**
     * Uses gridview, so it must follow a constructor path that ran initGrid.
     */
    public void bindEvent(final Activity activity, final UMSocialShareTask task) {
        this.setOwnerActivity(activity);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // Only position 5, the sms entry, does any work; the other cells just dismiss the
                // dialog.
                switch (position) {
                    case 5:
                        task.shareToSms(activity);
                        break;
                    default:
                        break;
                }
                InviteFriendGridDialog.this.dismiss();
            }
        });
    }
}
