/*
 * A call's outcome inside the customer-service bridge: a status, a tag and a message.
 */
package app.report;

public class ResultBean {
    private int status;
    private String tag;
    private String message;

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
