package com.talsatix.ttxcclub.model;

/** CAR_APPT_CHECK's data; the callers only look at the reply's status. */
public class UserTypeInfo {
}
