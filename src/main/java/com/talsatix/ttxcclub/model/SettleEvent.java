package com.talsatix.ttxcclub.model;

/**
 * EventBus event: a user settled (bound) as a student or a coach.
 */
public class SettleEvent {
    public enum SettleRole {
        STUDENT, COACH
    }

    private final SettleRole settleRole;

    public SettleEvent(SettleRole settleRole) {
        this.settleRole = settleRole;
    }

    public SettleRole getSettleRole() {
        return settleRole;
    }
}
