/*
 * Integer codes for download states; there is no 4, so the codes are 1–3 and 5–7.
 */
package mobi.dravitro.sanguo;

public class DownloadStatus {

    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_STOPPED = 3;
    public static final int STATUS_FINISHED = 5;
    public static final int STATUS_FAILED = 6;
    public static final int STATUS_DELETED = 7;

}
