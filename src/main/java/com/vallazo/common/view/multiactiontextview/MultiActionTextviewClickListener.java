/*
 * Callback for a tapped span; it receives the InputObject that span was built from.
 */
package com.vallazo.common.view.multiactiontextview;

/**
 * 文字片段点击监听
 */
public interface MultiActionTextviewClickListener {
    void onTextClick(InputObject inputObject);
}
