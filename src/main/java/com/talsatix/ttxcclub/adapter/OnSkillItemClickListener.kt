package com.talsatix.ttxcclub.adapter

/**
 * DES: item 点击事件监听
 */
interface OnSkillItemClickListener {
    /**
     * Receives the position of the clicked item.
     */
    fun onSkillItemClick(position: Int)
}
