package cn.syvitra.driver.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * 签名校验：比对安装包签名证书的SHA1指纹
 */
public class SignCheck {

    private Context context;
    private String realCer;

    /**
     * @param realCer the expected fingerprint as colon-separated upper-case hex bytes, e.g.
     *                "90:A5:...:6E"
     */
    public SignCheck(Context context, String realCer) {
        this.context = context;
        this.realCer = realCer;
    }

    /**
     * SHA1 of the installed package's first signing certificate in the same format as the
     * expected value, or null when the package has no certificate or it cannot be read.
     */
    @SuppressWarnings("deprecation")
    private String getCertificateSHA1Fingerprint() {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(signatures[0].toByteArray());
            return byte2HexFormatted(publicKey);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 3);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i] & 0xff);
            if (h.length() == 1) {
                h = "0" + h;
            }
            str.append(h.toUpperCase(Locale.US));
            if (i < arr.length - 1) {
                str.append(':');
            }
        }
        return str.toString();
    }

    /**
     * true only when the installed certificate's fingerprint equals the expected one.
     */
    public boolean check() {
        if (this.realCer != null) {
            String cer = getCertificateSHA1Fingerprint();
            if (cer == null) {
                return false;
            }
            return this.realCer.trim().equals(cer);
        }
        return false;
    }
}
