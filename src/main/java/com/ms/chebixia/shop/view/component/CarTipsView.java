/*
 * Two-line tip panel whose texts come from a List<NoticeInfo> that FileUtil reads from
 * "notice_info" each time, with no caching. At construction, entries with id 4 and id 5 fill the
 * first and second lines. setDisableEditReason reads the list again and, depending on the finished
 * flag, shows the text of id 7 (finished) or id 6 (not finished) in the first line and hides the
 * second line.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.user.NoticeInfo;
import com.ms.chebixia.shop.utils.FileUtil;

import java.util.List;

public class CarTipsView extends RelativeLayout {
    private static final String TAG = CarTipsView.class.getSimpleName();
	/** 提示语1*/
	private TextView mTvTips1;
	/** 提示语2*/
	private TextView mTvTips2;
	
	public CarTipsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	public CarTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public CarTipsView(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context){
		LayoutInflater.from(context).inflate(R.layout.component_car_tips_view, this);
		
		mTvTips1 = (TextView) this.findViewById(R.id.tv_tips1);
		mTvTips2 = (TextView) this.findViewById(R.id.tv_tips2);
		
		// If the read returns null or an empty list, both lines keep the layout's text. If several
		// entries share id 4 or id 5, the last one wins because the loop never stops early.
		List<NoticeInfo> noticeInfos = (List<NoticeInfo>)FileUtil.readFile(context, "notice_info");
		if(noticeInfos != null && noticeInfos.size() > 0){
			for(int i = 0; i < noticeInfos.size(); i++) {
				if(noticeInfos.get(i).id == 4) {
					mTvTips1.setText(noticeInfos.get(i).getName());
				}
				
				if(noticeInfos.get(i).id == 5) {
					mTvTips2.setText(noticeInfos.get(i).getName());
				}	
			}
		}
	}
	
	// 设置字段不能修改的原因
	public void setDisableEditReason(boolean isFinishState) {
	    List<NoticeInfo> noticeInfos = (List<NoticeInfo>)FileUtil.readFile(this.getContext(), "notice_info");
        LoggerUtil.d(TAG, "setDisableEditReason noticeInfos ="+noticeInfos+" isFinishState = "+isFinishState);
        if(noticeInfos != null && noticeInfos.size() > 0){
            for(int i = 0; i < noticeInfos.size(); i++) {
                
                // Stops at the first entry that matches the flag. For example, with ids 4, 6, 7
                // and isFinishState false, id 6's text is shown. If nothing matches, both lines
                // keep their current text and visibility.
                if(noticeInfos.get(i).id == 6 && !isFinishState) {
                    mTvTips1.setVisibility(View.VISIBLE);
                    mTvTips1.setText(noticeInfos.get(i).getName());
                    mTvTips2.setVisibility(View.GONE);
                    break;
                } else if(noticeInfos.get(i).id == 7 && isFinishState) {
                    mTvTips1.setVisibility(View.VISIBLE);
                    mTvTips1.setText(noticeInfos.get(i).getName());
                    mTvTips2.setVisibility(View.GONE);
                    break;
                }   
            }
        }
    }
}
