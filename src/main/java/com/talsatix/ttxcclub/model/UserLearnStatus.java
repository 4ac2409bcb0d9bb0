package com.talsatix.ttxcclub.model;

import com.talsatix.ttxcclub.result.Result;

/**
 * GET_USER_LEARNSTATUS reply: only its status is read (0: the user is a bound student whose
 * learning status can be shown).
 */
public class UserLearnStatus extends Result {
}
