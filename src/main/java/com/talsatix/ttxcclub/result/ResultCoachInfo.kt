/*
 * Response wrapper extending Result whose payload is a CoachInfo, null until assigned.
 */
package com.talsatix.ttxcclub.result

import com.talsatix.ttxcclub.model.CoachInfo

class ResultCoachInfo: Result() {
    var data : CoachInfo? = null
 }
