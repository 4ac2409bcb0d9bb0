// Stand-in for SuspensionIndexBar's com.mcxtzhang.indexlib.suspension.SuspensionDecoration
// (mcxtzhang, not served by any registry here): a RecyclerView decoration that puts a group title
// (the item's suspension tag) above the first item of each group, and keeps the title of the group
// at the top of the list pinned there.
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int titleHeight;
    private final int textLeft;
    private List<? extends ISuspensionInterface> datas;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        this.datas = datas;
        float d = context.getResources().getDisplayMetrics().density;
        titleHeight = (int) (30 * d);
        textLeft = (int) (10 * d);
        background.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
        text.setColor(Color.rgb(0x99, 0x99, 0x99));
        text.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> datas) {
        this.datas = datas;
        return this;
    }

    private boolean startsGroup(int position) {
        if (datas == null || position < 0 || position >= datas.size()) {
            return false;
        }
        ISuspensionInterface item = datas.get(position);
        if (!item.isShowSuspension() || item.getSuspensionTag() == null) {
            return false;
        }
        return position == 0 || !item.getSuspensionTag().equals(datas.get(position - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, startsGroup(parent.getChildAdapterPosition(view)) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                drawTitle(c, parent, child.getTop() - titleHeight, datas.get(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager) || datas == null) {
            return;
        }
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (first < 0 || first >= datas.size() || !datas.get(first).isShowSuspension()) {
            return;
        }
        drawTitle(c, parent, parent.getPaddingTop(), datas.get(first).getSuspensionTag());
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String title) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + titleHeight, background);
        Paint.FontMetrics fm = text.getFontMetrics();
        c.drawText(title == null ? "" : title, parent.getPaddingLeft() + textLeft,
                top + titleHeight / 2f - (fm.ascent + fm.descent) / 2, text);
    }
}
