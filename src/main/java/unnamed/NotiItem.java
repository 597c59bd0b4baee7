/*
 * Holds one watch notification: an id, a source code, a time value, and the title and content as
 * raw bytes.
 */
package unnamed;

/**
 * A notification held on the watch.
 */
public class NotiItem {
    public int id;
    public int source;
    public int time;
    /**
     * Title and content stay as bytes with no text encoding applied. The setters keep the caller's
     * arrays rather than copies.
     */
    public byte[] title;
    public byte[] content;

    public void setId(int id) {
        this.id = id;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTitle(byte[] title) {
        this.title = title;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the bytes as signed numbers, not as text.
        return "NotiItem{" + "id=" + id + ", " + "source=" + source + ", " + "time=" + time + ", " + "title=" + java.util.Arrays.toString(title) + ", " + "content=" + java.util.Arrays.toString(content) + "}";
    }
}
