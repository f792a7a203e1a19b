/*
 * Shows one question-and-answer entry with a running number. initViews inflates the row layout and
 * caches three text views. refreshView writes the entry's question and answer, and turns the
 * zero-based list position into a one-based count.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.local.QAEntity;

/**
 * Q&A答疑适配器
 * 
 */
public class QAInfoListAdapterView extends RelativeLayout {
    /** 日志 TAG */
    private static final String TAG = QAInfoListAdapterView.class.getSimpleName();

    /** 红色序号 */
    private TextView mTvRedNumber;

    /** 问题 */
    private TextView mTvQuestion;

    /** 回答 */
    private TextView mTvAnswer;

    public QAInfoListAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public QAInfoListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public QAInfoListAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // inflate with a root returns that root, so view is this, and view.findViewById searches
        // the same children as a plain findViewById.
        View view = inflater.inflate(R.layout.adapter_view_qa_info_list, this);
        mTvRedNumber = (TextView) view.findViewById(R.id.tv_red_number);
        mTvQuestion = (TextView) view.findViewById(R.id.tv_question);
        mTvAnswer = (TextView) view.findViewById(R.id.tv_answer);
    }

    /**
     * position is zero-based: position 0 shows "1" and position 4 shows "5". qAEntity must not be
     * null. Each call overwrites all three texts, so one instance can be refilled for another
     * entry.
     */
    public void refreshView(QAEntity qAEntity, int position) {
        LoggerUtil.d(TAG, "refreshView QAEntity = " + qAEntity);
        mTvRedNumber.setText(String.valueOf(position + 1));
        mTvQuestion.setText(qAEntity.getQuestion());
        mTvAnswer.setText(qAEntity.getAnswer());
    }
}
