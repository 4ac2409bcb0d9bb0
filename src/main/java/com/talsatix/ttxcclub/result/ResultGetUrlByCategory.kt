/*
 * Response wrapper whose Data carries one h5Url string, empty by default.
 */
package com.talsatix.ttxcclub.result

class ResultGetUrlByCategory: Result() {
    var data: Data? = null

    class Data {
        var h5Url: String = ""
    }
}
