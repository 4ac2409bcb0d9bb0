/*
 * Response wrapper whose payload is one RecommendationSum, null until assigned.
 */
package com.talsatix.ttxcclub.result

import com.talsatix.ttxcclub.model.RecommendationSum

class ResultRecommendationSum: Result() {
    var data: RecommendationSum? = null
}
