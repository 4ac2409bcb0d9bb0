/*
 * Response wrapper holding EvaluationQuestion items in Data; data is a read-only property.
 */
package com.talsatix.ttxcclub.result

import com.talsatix.ttxcclub.model.EvaluationQuestion

class ResultEvaluationQuestion: Result() {
    val data: Data? = null

    class Data {
        var items: ArrayList<EvaluationQuestion> = ArrayList()
    }
}
