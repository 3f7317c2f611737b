/*
 * Holds one ShareItemTable row, and pushId is the value the DAO matches on for deletes.
 */
package app.storage;

public class ShareItem {
    public String pushId;

    public String status;

    public Long timeStamp;

    public String colorText;

    public String colorBg;

    public Integer design;

    /**
     * Leaves status, colors and design null. The DAO's reads use this form and assign those fields
     * from the cursor afterwards.
     */
    public ShareItem(String pushId, Long timeStamp) {
        this.pushId = pushId;
        this.timeStamp = timeStamp;
    }

    public ShareItem(String pushId, String status, Long timeStamp, String colorText, String colorBg, Integer design) {
        this.pushId = pushId;
        this.status = status;
        this.timeStamp = timeStamp;
        this.colorText = colorText;
        this.colorBg = colorBg;
        this.design = design;
    }
}
