/*
 * Custom action bar that inflates a search layout and reports each edit of its search field to a
 * single registered listener. After every change the text is trimmed: empty or whitespace-only
 * text triggers onTextisEmpety, and anything else passes the trimmed string to onTextChange. No
 * callback fires until a listener is set, and edits made before that are not replayed.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

public class SearchActionBarView extends RelativeLayout {
    private EditText mEditSearch;
    private TextView mTxtSearchView;
    private OnSearchEditChangeListener mOnSearchEditChangeListener;

    public interface OnSearchEditChangeListener {
        void onTextChange(String str);
        void onTextisEmpety();
    }

    public SearchActionBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public SearchActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SearchActionBarView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_search_actionbar_view, this);
        mEditSearch = (EditText)findViewById(R.id.et_search);
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including programmatic setText calls; with no listener
                // set the change is ignored.
                if(mOnSearchEditChangeListener!=null){
                    // Trimming first means "   " counts as empty, and listeners get the trimmed
                    // text rather than the raw Editable s.
                    if(TextUtils.isEmpty(mEditSearch.getText().toString().trim())){
                        mOnSearchEditChangeListener.onTextisEmpety();
                    }else{
                        mOnSearchEditChangeListener.onTextChange(mEditSearch.getText().toString().trim());
                    }
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnSearchEditChangeListener(OnSearchEditChangeListener onSearchEditChangeListener){
        mOnSearchEditChangeListener=onSearchEditChangeListener;
    }

}
