/*
 * Binds one user comment to a row: avatar, name, time, star rating, score text, content and a grid
 * of photo thumbnails. Both refreshView overloads fill the same cached views and build a fresh
 * CommentPhotoAdapter for the grid on each call. Tapping a thumbnail opens
 * ImageSimpleBrowseActivity with the full photo list, the tapped index and deletion turned off.
 * The overloads differ in how they format the time and score and in how they handle null. The
 * constructor's Context is kept and cast to Activity on a tap, so it must be an Activity.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.service.CommentList;
import com.ms.chebixia.shop.ui.activity.image.ImageSimpleBrowseActivity;
import com.ms.chebixia.shop.view.adapter.CommentPhotoAdapter;
import com.ms.chebixia.shop.view.widget.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 评论列表 Adapter
 * 
 */
public class CommentListAdapterView extends RelativeLayout {
	private static final String TAG = CommentListAdapterView.class.getSimpleName();
	/**
	 * Pattern passed to DateUtil.getStringDate by the one-argument refreshView when it formats the
	 * comment time.
	 */
	public static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
	
	private ImageView mIvUserHeader;
	private MyGridView mMyGvPhotos;
	private TextView mTvUserName;
	private TextView mTvCommentTime;
	private TextView mTvContent;
	private RatingBar mRbScore;
	private TextView mTvScore;
	/**
	 * Constructor context, kept for building the photo adapter and for launching the image browser
	 * when a thumbnail is tapped.
	 */
	private Context mContext;

	public CommentListAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public CommentListAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CommentListAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		mContext = context;
		final View rootLayout = LayoutInflater.from(context).inflate(R.layout.adapter_view_comment_list, this);
		mIvUserHeader = (ImageView) rootLayout.findViewById(R.id.iv_user_header);
		mMyGvPhotos = (MyGridView) rootLayout.findViewById(R.id.my_gv_photos);
		mTvUserName = (TextView) rootLayout.findViewById(R.id.tv_user_name);
		mTvCommentTime = (TextView) rootLayout.findViewById(R.id.tv_comment_time);
		mRbScore = (RatingBar) rootLayout.findViewById(R.id.rb_score);
		mTvScore = (TextView)rootLayout.findViewById(R.id.tv_score);
		mTvContent = (TextView)rootLayout.findViewById(R.id.tv_content);
	}
	
	/**
	 * Expects a non-null comment. The time goes through DateUtil.get_YYMMDD_W_String, and the
	 * score text is the number followed by the literal "分".
	 */
	public void refreshView(final CommentList commentList, int position){
		LoggerUtil.d(TAG, "refreshView");
		mTvUserName.setText(commentList.getName());
		mTvContent.setText(commentList.getContent());
		mRbScore.setRating(commentList.getScore());
		mTvScore.setText(commentList.getScore()+"分");
		mTvCommentTime.setText(DateUtil.get_YYMMDD_W_String(commentList.getCreatetime()));
		ImageLoader.getInstance().displayImage(commentList.getPicUrl(), 
				mIvUserHeader, 
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_avatar_consult));
		CommentPhotoAdapter commentPhotoAdapter = new CommentPhotoAdapter(mContext);
		// List.remove(Object) drops only the first "" entry, so a list such as ["a", "", "b", ""]
		// still keeps one empty string. The removal changes the entity's own list, and that same
		// list is later handed to the browser.
		if(commentList.getPics() != null && commentList.getPics().size() > 0){
			commentList.getPics().remove("");
		}
		commentPhotoAdapter.setList(commentList.getPics());
		mMyGvPhotos.setAdapter(commentPhotoAdapter);
		mMyGvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// getPics() must return an ArrayList or this cast throws ClassCastException. The
				// browser opens at the cell that was tapped.
				bundle.putStringArrayList("image_urls", (ArrayList<String>) commentList.getPics());
				bundle.putInt("position", position);
				bundle.putBoolean("can_del", false);
				ActivityUtil.next((Activity) mContext, ImageSimpleBrowseActivity.class, bundle);
				
			}
		});
	}
	
	/**
	 * Hides the avatar for this row. No method of this class makes it visible again.
	 */
	public void hideUserHeader() {
		mIvUserHeader.setVisibility(GONE);
	}

	/**
	 * Null-tolerant variant. A null comment skips all binding, so every view keeps what the
	 * previous binding left. The time uses YYYY_MM_DD_HH_MM, and the score text goes through the
	 * txt_person_comment_rate_format string resource.
	 */
	public void refreshView(final CommentList commentList) {
		LoggerUtil.d(TAG, "refreshView CommentList = " + commentList);
		if(commentList != null){
			ImageLoader.getInstance().displayImage(commentList.getPicUrl(), 
					mIvUserHeader, 
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_avatar_consult));
			mTvUserName.setText(commentList.getName());
			mTvCommentTime.setText(DateUtil.getStringDate(YYYY_MM_DD_HH_MM, commentList.getCreatetime()));
			mRbScore.setRating(commentList.getScore());
			mTvScore.setText(mContext.getString(R.string.txt_person_comment_rate_format, commentList.getScore()));
			mTvContent.setText(commentList.getContent());
			
			CommentPhotoAdapter commentPhotoAdapter = new CommentPhotoAdapter(getContext());
			List<String> picList = commentList.getPics();
			// Same first-occurrence removal of "" as the other overload, again changing the
			// entity's list in place.
			if(picList != null && picList.size() > 0){
				picList.remove("");
			}
			commentPhotoAdapter.setList(commentList.getPics());
			mMyGvPhotos.setAdapter(commentPhotoAdapter);
			mMyGvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Bundle bundle = new Bundle();
					// The cast needs getPics() to be an ArrayList. Opening position is the tapped cell.
					bundle.putStringArrayList("image_urls", (ArrayList<String>) commentList.getPics());
					bundle.putInt("position", position);
					bundle.putBoolean("can_del", false);
					ActivityUtil.next((Activity) mContext, ImageSimpleBrowseActivity.class, bundle);
					
				}
			});
		}
	}
}
