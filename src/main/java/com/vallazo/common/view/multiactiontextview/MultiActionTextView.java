/*
 * Attaches click handling to ranges of a SpannableStringBuilder and shows the result in a
 * TextView. Each addAction call marks one InputObject's range with a ClickableSpan that calls its
 * listener. setSpannableText then installs the text with LinkMovementMethod, without which
 * ClickableSpans never receive taps.
 */
package com.vallazo.common.view.multiactiontextview;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 一段文字中的多处可点击片段
 */
public class MultiActionTextView {

    /**
     * 给片段加点击，显示为链接颜色、无下划线
     */
    public static void addActionOnTextViewWithoutLink(InputObject inputObject) {
        addAction(inputObject, true);
    }

    /**
     * 给片段加点击，保持原文字颜色、无下划线
     */
    public static void addActionOnTextViewWithoutLinkNoColor(InputObject inputObject) {
        addAction(inputObject, false);
    }

    private static void addAction(final InputObject inputObject, final boolean linkColor) {
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The listener is read at click time, so one set after addAction is still used;
                // with none set, the tap does nothing.
                if (inputObject.getMultiActionTextviewClickListener() != null) {
                    inputObject.getMultiActionTextviewClickListener().onTextClick(inputObject);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (linkColor) {
                    // Uses the TextView's link color, which setSpannableText sets from its
                    // linkColor argument.
                    ds.setColor(ds.linkColor);
                }
                ds.setUnderlineText(false);
            }
        };
        // With EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of the range is not
        // clickable.
        inputObject.getStringBuilder().setSpan(span, inputObject.getStartSpan(), inputObject.getEndSpan(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 显示带点击片段的文字
     *
     * @param textView  文字控件
     * @param builder   加好点击片段的文字
     * @param linkColor 可点击片段的颜色
     */
    public static void setSpannableText(TextView textView, SpannableStringBuilder builder, int linkColor) {
        textView.setText(builder);
        textView.setLinkTextColor(linkColor);
        // A transparent highlight hides the background LinkMovementMethod would show on press.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
