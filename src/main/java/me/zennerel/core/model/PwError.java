package me.zennerel.core.model;

/** An error answer of the app's server: its code and its message (msg). */
public class PwError extends RuntimeException implements IModel {
    public int code;
    public String msg;

    public PwError() {
    }

    public PwError(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
