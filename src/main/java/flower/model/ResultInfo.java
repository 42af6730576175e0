package flower.model;

/** The result of a red-packet request (code, message, counts, the time left). */
public class ResultInfo {

    private int code;
    private int count;
    private String message = "";
    private int remainTime;
    private int status;
    private int total;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * The flag the red-packet rain stores as "sold out": set when the server's status (kept in
     * code by the rain requester) is 1. Other statuses keep the rain going.
     */
    public boolean isSuccess() {
        return code == 1;
    }

}
