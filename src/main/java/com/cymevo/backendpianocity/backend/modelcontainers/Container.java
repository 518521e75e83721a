package com.cymevo.backendpianocity.backend.modelcontainers;

import java.io.Serializable;

/**
 * What every DAO result carries: whether the call succeeded and, when not, why. Serializable
 * because a TypeContainer travels in an Intent extra.
 */
public class Container implements Serializable {

    private boolean success;
    private String exceptionType;
    private String exceptionMessage;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }
}
