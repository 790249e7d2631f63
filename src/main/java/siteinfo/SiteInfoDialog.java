/*
 * Builds a message from the page's SSL certificate, or a no-certificate text when there is none,
 * and shows it in a dialog titled with the page's host.
 */
package siteinfo;

import android.content.Context;
import android.net.http.SslCertificate;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.MessageDialog;
import com.norvanex.modulefunc.R;

import java.text.DateFormat;

import app.util.UrlUtil;
import browser.AdManager;

/**
 * Shows who a page's certificate was issued to and by, and until when it holds.
 */
public class SiteInfoDialog {
    public static void show(Context context, AdManager page) {
        SslCertificate certificate = page.getCertificate();
        String message;
        if (certificate == null) {
            message = context.getString(R.string.ssl_none);
        } else {
            // Fills ssl_detail with the issued-to and issued-by common names and the expiry date
            // in the locale's date format.
            message = context.getString(R.string.ssl_detail, certificate.getIssuedTo().getCName(),
                    certificate.getIssuedBy().getCName(),
                    DateFormat.getDateInstance().format(certificate.getValidNotAfterDate()));
        }
        // The context must be an AppCompatActivity, or the cast throws.
        MessageDialog.show((AppCompatActivity) context, UrlUtil.getHost(page.getUrl()), message);
    }
}
