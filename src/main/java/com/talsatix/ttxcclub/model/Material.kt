package com.talsatix.ttxcclub.model

/**
 * A post of a study category (skill tips, study articles, videos): the rows of ResultMaterialList.
 * postType 2 is a video post (duration in seconds); h5Url is the page that shows it.
 */
data class Material(
        var postId: Long = 0,
        var postType: Int = 0,
        var categoryId: String = "",
        var title: String = "",
        var summary: String = "",
        var visitCount: Int = 0,
        var coverImg: String = "",
        var publishAt: Long = 0,
        var tags: List<String>? = null,
        var h5Url: String = "",
        var duration: Int = 0,
        var praiseCount: Int = 0,
        var author: String = ""
)
