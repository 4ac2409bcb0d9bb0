/*
 * Response wrapper whose Data holds a progress value kept as a string.
 */
package com.talsatix.ttxcclub.result

class ResultPracticeProgress: Result() {
    var data: Data? = null

    class Data {
        var progress: String = ""
    }
}
