/*
 * Response wrapper whose payload is a single QuestionBankSite, null until assigned.
 */
package com.talsatix.ttxcclub.result

import com.talsatix.ttxcclub.model.QuestionBankSite

class ResultQuestionBankSite: Result() {
    var data: QuestionBankSite? = null
}
