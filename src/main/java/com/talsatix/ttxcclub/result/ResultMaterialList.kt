/*
 * Paged response wrapper with Material items plus totals and the current page, zero until filled.
 */
package com.talsatix.ttxcclub.result

import com.talsatix.ttxcclub.model.Material

class ResultMaterialList : Result() {
    var data : Data? = null
    class Data {
        var items:ArrayList<Material> = ArrayList()
        var totalCount = 0
        var countPerPage = 0 //每页个数
        var totalPage = 0
        var page = 0
    }
}
