/*
 * Paged response wrapper holding DatingDated items with totals and the current page, defaulting to
 * empty and zero.
 */
package com.talsatix.ttxcclub.result

import com.talsatix.ttxcclub.model.DatingDated

class ResultDatingDatedList : Result() {
    var data : Data? = null
    class Data {
        var items:ArrayList<DatingDated> = ArrayList()
        var totalCount = 0
        var countPerPage = 0
        var totalPage = 0
        var page = 0

    }
}
