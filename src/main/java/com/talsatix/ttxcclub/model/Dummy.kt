package com.talsatix.ttxcclub.model

/**
 * 占位
 */
class Dummy
