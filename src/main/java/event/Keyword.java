/*
 * Immutable holder that passes a single keyword string along.
 */
package event;

public class Keyword {
    private final String keyword;
    public Keyword(String keyword) {
        this.keyword = keyword;
    }
    public String getKeyword() {
        return keyword;
    }
}
