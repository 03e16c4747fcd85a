package pl.lorranix.miasto.models;

/**
 * One search result: the matched text, the kind of item it comes from (1 exhibit, 2 tour, 3 news,
 * 4 event, 5 quiz, 6 coupon) and that item's id.
 */
public class SearchItem {
    private String content;
    private int from;
    private Long id;

    public SearchItem(String content, int from, Long id) {
        this.content = content;
        this.from = from;
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public int getFrom() {
        return from;
    }

    public Long getId() {
        return id;
    }
}
