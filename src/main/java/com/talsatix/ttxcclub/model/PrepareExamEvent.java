package com.talsatix.ttxcclub.model;

/** EventBus: show the exam preparation tab. */
public class PrepareExamEvent {
}
