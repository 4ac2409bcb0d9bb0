/*
 * Response wrapper whose Data holds a list of button name strings.
 */
package com.talsatix.ttxcclub.result

class ResultSearchFunction: Result() {
    var data: Data? = null

    class Data {
        var buttonNameList: ArrayList<String> = ArrayList()
    }
}
