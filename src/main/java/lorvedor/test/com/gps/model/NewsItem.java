/*
 * A bean for one message row, with field and accessor names matching the reply's keys so that they
 * map one to one. Every value stays a raw string; nothing is parsed, and a key missing from the
 * reply leaves its field null.
 */
package lorvedor.test.com.gps.model;

/**
 * One push message of the message list (NEWS_LIST reply): send time, title, text, remind type,
 * read state (STATE "0" is read) and the two ids the detail page takes.
 */
public class NewsItem {

    /**
     * The send time as received, not parsed into a date.
     */
    private String DATE;
    private String TITLE;
    private String CONTENT;
    private String TYPE;
    private String STATE;
    private String PUSHMESSAGE_ID;
    private String PUSHLIST_ID;

    public String getDATE() {
        return DATE;
    }

    public void setDATE(String DATE) {
        this.DATE = DATE;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    /**
     * Raw and possibly null, so a null-safe test such as "0".equals(getSTATE()) is needed.
     */
    public String getSTATE() {
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    public String getPUSHMESSAGE_ID() {
        return PUSHMESSAGE_ID;
    }

    public void setPUSHMESSAGE_ID(String PUSHMESSAGE_ID) {
        this.PUSHMESSAGE_ID = PUSHMESSAGE_ID;
    }

    public String getPUSHLIST_ID() {
        return PUSHLIST_ID;
    }

    public void setPUSHLIST_ID(String PUSHLIST_ID) {
        this.PUSHLIST_ID = PUSHLIST_ID;
    }
}
