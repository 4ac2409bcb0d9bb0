// Stand-in for SuspensionIndexBar's com.mcxtzhang.indexlib.IndexBar.widget.IndexBar (mcxtzhang, not
// served by any registry here): the A-Z bar beside a list. setmSourceDatas turns each item's text
// into pinyin (the platform's ICU Han-Latin transliterator), sorts the items by it in place and
// tags each with its first letter ("#" for anything else); the bar shows the letters (only those
// in use when needRealIndex is set), and touching a letter scrolls the list to its first item.
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.icu.text.Transliterator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class IndexBar extends View {
    private static final String[] ALL = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static Transliterator toPinyin;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> indexes = new ArrayList<>();
    private boolean needRealIndex;
    private LinearLayoutManager layoutManager;
    private List<? extends BaseIndexPinyinBean> sourceDatas;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        Collections.addAll(indexes, ALL);
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        if (!needRealIndex) {
            indexes.clear();
            Collections.addAll(indexes, ALL);
        }
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        this.sourceDatas = datas;
        for (BaseIndexPinyinBean item : datas) {
            String pinyin = pinyin(item.getTarget());
            item.setBaseIndexPinyin(pinyin);
            String first = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
            item.setBaseIndexTag(first.matches("[A-Z]") ? first : "#");
        }
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                boolean aHash = "#".equals(a.getBaseIndexTag());
                boolean bHash = "#".equals(b.getBaseIndexTag());
                if (aHash != bHash) {
                    return aHash ? 1 : -1;
                }
                return a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
            }
        });
        if (needRealIndex) {
            indexes.clear();
            for (BaseIndexPinyinBean item : datas) {
                if (!indexes.contains(item.getBaseIndexTag())) {
                    indexes.add(item.getBaseIndexTag());
                }
            }
        }
        requestLayout();
        return this;
    }

    private static synchronized String pinyin(String text) {
        if (text == null) {
            return "";
        }
        if (toPinyin == null) {
            toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return toPinyin.transliterate(text).replace(" ", "").toUpperCase(Locale.ROOT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexes.isEmpty()) {
            return;
        }
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexes.size();
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < indexes.size(); i++) {
            float cy = getPaddingTop() + cell * i + cell / 2;
            canvas.drawText(indexes.get(i), getWidth() / 2f, cy - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (!indexes.isEmpty()) {
                    float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexes.size();
                    int i = (int) ((event.getY() - getPaddingTop()) / cell);
                    scrollTo(indexes.get(Math.max(0, Math.min(indexes.size() - 1, i))));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollTo(String tag) {
        if (layoutManager == null || sourceDatas == null) {
            return;
        }
        for (int i = 0; i < sourceDatas.size(); i++) {
            if (tag.equals(sourceDatas.get(i).getBaseIndexTag())) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
