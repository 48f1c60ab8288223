/*
 * Stand-in for the HTTP client's media type, written from this project's calls.
 */
package okhttp3;

public final class Oo0O0QQ {
    private final String value;

    private Oo0O0QQ(String value) {
        this.value = value;
    }

    /** The media type that value names, as the Content-Type of a request. */
    public static Oo0O0QQ o00QO0O(String value) {
        return new Oo0O0QQ(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
