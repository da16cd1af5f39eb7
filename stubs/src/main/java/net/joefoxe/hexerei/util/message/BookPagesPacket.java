// Stand-in for Hexerei's BookPagesPacket: the message that carries a book's pages (page id to page data) to a client.
package net.joefoxe.hexerei.util.message;

import java.util.Map;

public class BookPagesPacket {
    private final Map<String, Map<String, String>> bookPages;

    public BookPagesPacket(Map<String, Map<String, String>> bookPages) { this.bookPages = bookPages; }

    /** What the packet would write when it is sent. */
    public Map<String, Map<String, String>> getBookPages() { return bookPages; }
}
