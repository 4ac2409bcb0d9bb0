/*
 * Response wrapper whose Data holds RewardRecSharingInfo items, an empty list by default.
 */
package com.talsatix.ttxcclub.result

import com.talsatix.ttxcclub.model.RewardRecSharingInfo

class ResultRewardRecSharingInfo: Result() {
    var data: Data? = null

    class Data {
        var items: ArrayList<RewardRecSharingInfo> = ArrayList()
    }
}
