package com.galretix.custom.util.event;

/**
 * Carries a chosen search keyword back to the map screen.
 */
public class IntentEvent {

    private String operation;

    public IntentEvent(String operation) {
        this.operation = operation;
    }

    public String getOperation() {
        return operation;
    }
}
