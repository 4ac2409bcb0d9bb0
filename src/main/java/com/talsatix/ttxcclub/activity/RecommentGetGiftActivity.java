package com.talsatix.ttxcclub.activity;

import com.talsatix.ttxcclub.mayactivity.RecommendActivity;

/**
 * 推荐有礼: opened with no extras by the home banner chain (PrepareExamFragment2), HomeMoreActivity
 * and FristDrivingTrainListActivity. It is the recommendation page that mayactivity.RecommendActivity
 * already shows, under the name these callers use.
 */
public class RecommentGetGiftActivity extends RecommendActivity {
}
