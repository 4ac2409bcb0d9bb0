package com.talsatix.ttxcclub.model

/**
 * A "recommend and get a gift" share item: the poster image to share and the rules text.
 */
class RewardRecSharingInfo {
    var poster: String = ""
    var introduction: String = ""
}
