package net.zalrefen;

/**
 * What a response analysis found: whether the request succeeded, and the server's code (the
 * token checks read 100 as an expired short token and 101 as an expired long token). The code is
 * one value, set under whichever name the analysing handler uses.
 */
public class LiveResponseResult {

    private boolean success;

    private int code;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrorCode(int errorCode) {
        this.code = errorCode;
    }

    public int getErrorCode() {
        return code;
    }

    public void setResultCode(int resultCode) {
        this.code = resultCode;
    }

    public int getResultCode() {
        return code;
    }
}
