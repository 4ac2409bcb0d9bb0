package com.talsatix.ttxcclub.model

/**
 * 约车action
 */
class DatingEvent
