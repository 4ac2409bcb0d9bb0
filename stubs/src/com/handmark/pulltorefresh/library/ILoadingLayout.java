// Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.ILoadingLayout
// (chrisbanes/handmark, not served by any registry here): the texts of a pull indicator.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);
}
