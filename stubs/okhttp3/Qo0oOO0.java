/*
 * Stand-in for the HTTP client's call: the request that was sent.
 */
package okhttp3;

public final class Qo0oOO0 {
    public final String url;

    public Qo0oOO0(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "POST " + url;
    }
}
