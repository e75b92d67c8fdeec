package compat.json;

/**
 * Envelope of every backend reply: code 0 is success, -1 a server error, -2 a business error;
 * description tells of the failure and payload holds the data.
 */
public class Response<T> {
    private int code;
    private String description;
    private T payload;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public T getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "Response{" +
                "code=" + code +
                ", description='" + description + '\'' +
                ", payload=" + payload +
                '}';
    }
}
