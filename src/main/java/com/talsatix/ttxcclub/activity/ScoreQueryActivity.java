package com.talsatix.ttxcclub.activity;

/**
 * 积分查询 (the car-news tile): the points balance and its history, as on MyIntegralIncomeActivity.
 */
public class ScoreQueryActivity extends MyIntegralIncomeActivity {
}
