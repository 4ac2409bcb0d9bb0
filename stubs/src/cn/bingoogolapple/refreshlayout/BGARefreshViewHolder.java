// Stand-in for BGARefreshLayout's cn.bingoogolapple.refreshlayout.BGARefreshViewHolder
// (bingoogolapple, not served by any registry here): makes the pull-down header and the
// load-more footer of a BGARefreshLayout and shows its state. A subclass may give other views.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Concrete here, building a centered TextView header and footer in code, whereas the library's
 * holder is abstract and leaves the header view to subclasses.
 */
public class BGARefreshViewHolder {
    protected Context mContext;
    private final boolean loadingMoreEnabled;
    private TextView header;
    private TextView footer;

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        loadingMoreEnabled = isLoadingMoreEnabled;
    }

    public boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    public View getRefreshHeaderView() {
        if (header == null) {
            header = line("下拉刷新");
        }
        return header;
    }

    public View getLoadMoreFooterView() {
        if (footer == null) {
            footer = line("加载中...");
        }
        return footer;
    }

    private TextView line(String text) {
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setMinHeight((int) (50 * mContext.getResources().getDisplayMetrics().density));
        tv.setText(text);
        return tv;
    }

    public void changeToPullDown() {
        setHeaderText("下拉刷新");
    }

    public void changeToReleaseRefresh() {
        setHeaderText("释放更新");
    }

    public void changeToRefreshing() {
        setHeaderText("加载中...");
    }

    private void setHeaderText(String text) {
        View v = getRefreshHeaderView();
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }
}
