/*
 * Holds one list row's title, message and datetime as strings. TitleListActivity fills it from a
 * query row, and TitleListAdapter reads it to bind a row.
 */
package cs.xx.whatsdeleted.whatsrecover;

public class TitleModel {

    private String title;
    private String message;
    private String datetime;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
