package ui.set.model;

/**
 * One chat bubble of the feedback list: type 1 is the user's own suggestion, 2 a reply.
 */
public class FeedBackModel {

    private String message;
    /**
     * This is 0 until setType is called, which is neither of the two kinds.
     */
    private int type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
