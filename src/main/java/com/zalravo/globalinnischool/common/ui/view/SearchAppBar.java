/*
 * A toolbar that switches between a title row and a search row, both inflated from one layout, and
 * reports user actions to a single ISearchAppbarListener. Button clicks, touches on the search
 * field, loss of focus and the keyboard's search action are each forwarded to that listener. The
 * search button swaps the rows and shortly afterwards focuses the field and opens the soft
 * keyboard. The listener is called without null checks, so setiSearchKeyword must be called before
 * the user can interact.
 */
package com.zalravo.globalinnischool.common.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.ui.control.ClearEditText;
import com.zalravo.globalinnischool.util.Utils;

public class SearchAppBar extends RelativeLayout implements View.OnClickListener {
    TextView tvTitle;
    ImageView btnBack;
    ImageView btnClose;
    ClearEditText editSearch;

    /**
     * The flag changes only in setSearchMode and setNormalMode and is read only by the back
     * button. isSearchMode() answers from the search row's visibility instead, which clicks can
     * change without touching this flag.
     */
    private boolean isSearchMode = false;
    Context context;
    ImageView ivSearch;
    RelativeLayout rvNormalView;
    LinearLayout rvSearchView;
    ImageView btnFilter;
    private ISearchAppbarListener iSearchAppbarListener;
    private Handler mHandler;

    public SearchAppBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SearchAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setSearchMode() {
        isSearchMode = true;
        rvNormalView.setVisibility(GONE);
        rvSearchView.setVisibility(VISIBLE);
    }

    public void setNormalMode() {
        isSearchMode = false;
        rvNormalView.setVisibility(VISIBLE);
        rvSearchView.setVisibility(GONE);
    }

    public boolean isSearchMode() {
        return (rvSearchView.getVisibility() == VISIBLE);
    }

    public void setiSearchKeyword(ISearchAppbarListener iSearchAppbarListener) {
        this.iSearchAppbarListener = iSearchAppbarListener;
    }

    public void setEditText(String text) {
        editSearch.setText(text);
    }

    public void clearEditText() {
        editSearch.setText("");
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // findViewById calls that follow find the same views.
        View root = View.inflate(getContext(), R.layout.search_app_bar, this);
        tvTitle = (TextView) root.findViewById(R.id.tv_title);
        ivSearch = (ImageView) root.findViewById(R.id.btn_search);
        rvNormalView = (RelativeLayout) root.findViewById(R.id.rv_normal_view);
        rvSearchView = (LinearLayout) root.findViewById(R.id.rv_search_view);
        btnBack = (ImageView) root.findViewById(R.id.btn_back);
        btnClose = (ImageView) root.findViewById(R.id.btn_close);
        btnFilter = (ImageView) root.findViewById(R.id.btn_filter);
        editSearch = (ClearEditText) root.findViewById(R.id.edit_search);

        // All four buttons send their clicks to onClick below, which dispatches on view ID.
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_filter).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);

        // Every touch on the field calls onFocus, not just the first. Returning false lets the
        // field still handle the touch for cursor and focus.
        editSearch.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                iSearchAppbarListener.onFocus();
                return false;
            }
        });

        editSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only loss of focus is reported here. Gaining focus is reported through onTouch
                // or the delayed task in onClick.
                if (!hasFocus) {
                    iSearchAppbarListener.onLeave();
                }
            }
        });

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action is consumed: the text is sent as typed, possibly
                // empty, and the keyboard is hidden. Other actions return false so the field's
                // default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = editSearch.getText().toString();
                    iSearchAppbarListener.onSearchKeyword(key);
                    Utils.hideSoftKeyboard(context, editSearch);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public void setCloseBtnVisible() {
        btnClose.setVisibility(VISIBLE);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and passes it straight through.
     */
    public void setShowFilter(int show) {
        btnFilter.setVisibility(show);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: {
                // Back restores the title row only while the flag is false. After setSearchMode
                // the flag stays true and the rows are left as they are.
                if (!isSearchMode) {
                    rvNormalView.setVisibility(VISIBLE);
                    rvSearchView.setVisibility(GONE);
                }
                // onBack is called in every case, after any row change.
                iSearchAppbarListener.onBack();
                break;
            }
            case R.id.btn_close: {
                iSearchAppbarListener.onClose();
                break;
            }
            case R.id.btn_filter: {
                iSearchAppbarListener.onShowFilter();
                break;
            }
            // This shows the search row without setting isSearchMode, so a later back press still
            // restores the title row.
            case R.id.btn_search: {
                rvNormalView.setVisibility(GONE);
                rvSearchView.setVisibility(VISIBLE);
                // Focus and keyboard are posted 10 ms later so they run after the row's visibility
                // change has been handled. Each click creates a new Handler on the current
                // thread's looper.
                mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Being focusable in touch mode is needed for requestFocus to take effect
                        // while the device is in touch mode.
                        editSearch.setFocusableInTouchMode(true);
                        editSearch.requestFocus();
                        iSearchAppbarListener.onFocus();
                        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editSearch, 0);
                    }
                }, 10);
                break;
            }
        }
    }

    public interface ISearchAppbarListener {
        void onBack();

        void onClose();

        void onFocus();

        void onSearchKeyword(String key);

        void onLeave();

        void onShowFilter();
    }
}
