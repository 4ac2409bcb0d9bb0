package com.talsatix.ttxcclub.model;

/** EventBus: show the community's own-zone (mine) tab. */
public class SwitchToMyZoneFragmentEvent {
}
