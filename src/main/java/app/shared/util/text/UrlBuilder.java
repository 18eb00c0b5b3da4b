/*
 * Collects text parts in one StringBuilder and joins them on toString, so
 * newBuilder("a").append("b").append("c") gives "abc".
 */
package app.shared.util.text;

/**
 * Builds a URL from its parts.
 */
public class UrlBuilder {
    private final StringBuilder sb;

    /**
     * Private so builders are only made through newBuilder.
     */
    private UrlBuilder(String start) {
        sb = new StringBuilder(start);
    }

    public static UrlBuilder newBuilder(String start) {
        return new UrlBuilder(start);
    }

    /**
     * Returns the same builder so appends can be chained.
     */
    public UrlBuilder append(String part) {
        sb.append(part);
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
