package com.talsatix.ttxcclub.view;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/** Takes the underline off the text it covers (phone links keep their colour, lose the line). */
public class NoUnderLineSpan extends UnderlineSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
