/*
 * Full-cover overlay for a search screen with three states. Loading cycles 30 drawable frames
 * every 60 ms, load failure shows an empty zone, and location failure shows a relocation button
 * wired to the caller's listener. Each show method sets the zone visibilities and either starts or
 * removes the frame task on the view's Handler. Detaching removes the task, and reattaching
 * restarts it only if the overlay was left in the loading state.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ms.chebixia.shop.R;

public class SearchingView extends RelativeLayout {

    private ImageView mIvSearching;
    private ViewGroup mEmptyZone;
    private ViewGroup mRelocationZone;
    private Button mBtnRelocation;

    /**
     * Milliseconds between frames; 30 frames at 60 ms make one full cycle about every 1.8 s.
     */
    private final long DELAY_TIME = 60;
    private final Handler mMapAnimHandler = new Handler();
    /**
     * Rebuilt on each startMapAnimation call; it stays null until loading has been shown once,
     * which onAttachedToWindow uses as a guard.
     */
    private int[] mImageMapIds = null;
    /**
     * Index of the next frame, not reset on restart, so a resumed loop continues from the frame
     * where it stopped.
     */
    private int mCurrentImageId = 0;
    private final int MAP_IMAGES_COUNT = 30;

    public SearchingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public SearchingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SearchingView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.searching_view, this);
        mIvSearching = (ImageView) rootLayout.findViewById(R.id.iv_image_anim);
        mEmptyZone = (ViewGroup) rootLayout.findViewById(R.id.ll_empty_zone);
        mEmptyZone.setVisibility(GONE);
        // Swallow touches so views underneath are not reachable
        rootLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mRelocationZone = (ViewGroup) rootLayout.findViewById(R.id.ll_relocation_zone);
        mRelocationZone.setVisibility(GONE);
        mBtnRelocation = (Button) rootLayout.findViewById(R.id.btn_relocation);
    }

    /**
     * Shows the overlay with both message zones hidden and restarts the frame loop.
     */
    public void showDataLoading() {
        setVisibility(VISIBLE);
        mEmptyZone.setVisibility(GONE);
        mRelocationZone.setVisibility(GONE);

        if (mMapAnimHandler != null) {
            startMapAnimation();
        }
    }

    /**
     * Hides the overlay and stops the frame loop; the loop keeps posting itself until one of the
     * non-loading show methods removes it or the view is detached.
     */
    public void showDataLoadSuccess() {
        setVisibility(GONE);
        if (mMapAnimHandler != null) {
            mMapAnimHandler.removeCallbacks(mMapAnimTask);
        }
    }

    public void showDataLoadFailed() {
        setVisibility(VISIBLE);
        mEmptyZone.setVisibility(VISIBLE);
        mRelocationZone.setVisibility(GONE);
        if (mMapAnimHandler != null) {
            mMapAnimHandler.removeCallbacks(mMapAnimTask);
        }
    }

    /**
     * The button's listener is replaced on every call, so only the most recent one runs.
     */
    public void showLocationFailed(OnClickListener onClickListener) {
        setVisibility(VISIBLE);
        mEmptyZone.setVisibility(GONE);
        mRelocationZone.setVisibility(VISIBLE);
        mBtnRelocation.setOnClickListener(onClickListener);
        if (mMapAnimHandler != null) {
            mMapAnimHandler.removeCallbacks(mMapAnimTask);
        }
    }

    private final Runnable mMapAnimTask = new Runnable() {
        @Override
        public void run() {
            // The post-increment shows frame mCurrentImageId and then advances; after frame 29 the
            // index reaches 30 and wraps to 0.
            mIvSearching.setImageResource(mImageMapIds[mCurrentImageId++]);

            if (mCurrentImageId == MAP_IMAGES_COUNT) {
                mCurrentImageId = 0;
            }

            // Reschedules itself; only removeCallbacks in the show methods or on detach ends the loop.
            mMapAnimHandler.postDelayed(this, DELAY_TIME);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resume only in the loading state: frames were built, the overlay is visible and neither
        // message zone is showing.
        if (mImageMapIds != null && getVisibility() == VISIBLE
                && mEmptyZone.getVisibility() == GONE && mRelocationZone.getVisibility() == GONE) {
            startMapAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the task first keeps further frames from being posted while the view is
        // off-window.
        mMapAnimHandler.removeCallbacks(mMapAnimTask);
        super.onDetachedFromWindow();
    }

    private void startMapAnimation(){
        mImageMapIds = getAnimResIds();

         // Clearing any queued frame first stops repeated calls from stacking several loops, which
         // would advance faster than once per 60 ms.
         mMapAnimHandler.removeCallbacks(mMapAnimTask);
         mMapAnimHandler.postDelayed(mMapAnimTask,
                DELAY_TIME);
    }

    private int[] getAnimResIds(){
        int[] mapImageIds = new int[MAP_IMAGES_COUNT];

        // Looks up drawables named search1 through search30 at runtime; a name with no matching
        // resource leaves 0 in that slot.
        for(int i = 1; i <= MAP_IMAGES_COUNT; i++){
            mapImageIds[i-1] = getResources().getIdentifier("search" + i, "drawable", getContext().getPackageName());
        }

        return mapImageIds;
    }
}
