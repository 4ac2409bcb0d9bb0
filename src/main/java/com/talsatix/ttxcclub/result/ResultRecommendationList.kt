/*
 * Response wrapper whose Data holds Recommendation items, an empty list by default.
 */
package com.talsatix.ttxcclub.result

import com.talsatix.ttxcclub.model.Recommendation

class ResultRecommendationList: Result() {
    var data: Data? = null

    class Data {
        var items: ArrayList<Recommendation> = ArrayList()
    }
}
