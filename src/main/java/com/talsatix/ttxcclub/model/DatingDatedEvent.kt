package com.talsatix.ttxcclub.model

/**
 * 预约约车action
 */
class DatingDatedEvent
