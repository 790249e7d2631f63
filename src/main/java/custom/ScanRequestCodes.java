package custom;

/**
 * Request codes of the QR scanner's results.
 */
public class ScanRequestCodes {
    public static final int REQUEST_SCAN = 0x1001;
}
