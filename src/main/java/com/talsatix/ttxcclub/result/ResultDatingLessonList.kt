/*
 * Response wrapper whose Data holds LessonPeriod items, an empty list by default.
 */
package com.talsatix.ttxcclub.result

import com.talsatix.ttxcclub.model.LessonPeriod

class ResultDatingLessonList : Result() {
    var data : Data? = null
    class Data {
        var items:ArrayList<LessonPeriod> = ArrayList()

    }
}
