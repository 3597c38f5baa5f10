/*
 * Plain get/set holder for the envelope's fields; nothing is checked or defaulted, so each reads
 * null until set.
 */
package com.norvania.yanruyubiz.mvp.model;

/**
 * The envelope of every answer of the Retrofit services: a state code ("100" means success), a
 * message for the user and the payload.
 */
public class BaseModel<T> {

    /**
     * Kept as a String, so success is tested by text comparison with "100", not as a number.
     */
    private String stateCode;
    private String message;
    private T data;

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
