/*
 * Stand-in for the HTTP client's response: its status line and body.
 */
package okhttp3;

public final class ooOoOOO {
    public final int code;
    public final String body;

    public ooOoOOO(int code, String body) {
        this.code = code;
        this.body = body;
    }

    @Override
    public String toString() {
        return "HTTP " + code + " " + body;
    }
}
