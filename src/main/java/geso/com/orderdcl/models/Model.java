package geso.com.orderdcl.models;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import geso.com.orderdcl.R;
import geso.com.orderdcl.json.JSONArray;
import geso.com.orderdcl.json.JSONException;
import geso.com.orderdcl.picaso.mPicasoClient;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.kxml2.kdom.Element;

/**
 * Shared helpers: number formats, the one progress dialog, message boxes and pictures.
 */
public class Model {
    public static DecimalFormat df2, dfInt;
    private static ProgressDialog dialog;

    static {
        initStatic();
    }

    /**
     * Resets the formats (grouping ',' and decimal '.', whatever the device locale) and forgets
     * the progress dialog.
     */
    public static void initStatic() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        symbols.setDecimalSeparator('.');
        df2 = new DecimalFormat("#,##0.##", symbols);
        dfInt = new DecimalFormat("#,##0", symbols);
        dialog = null;
    }

    public static void showDialog(Context context, String title, String message, boolean indeterminate) {
        closeDialog();
        dialog = ProgressDialog.show(context, title, message, indeterminate);
    }

    public static void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public static void ThongBao(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Đóng", null)
                .show();
    }

    public static void ToastTB(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads a service answer [{RESULT, MSG}] into {RESULT, MSG}. Text that is not such an answer
     * (a failed call's message) gives {"0", that text}.
     */
    public static String[] KetQuaTraVe(String result) {
        try {
            JSONArray jarray = new JSONArray(result);
            return new String[]{jarray.getJSONObject(0).getString("RESULT"), jarray.getJSONObject(0).getString("MSG")};
        } catch (JSONException e) {
            return new String[]{"0", result};
        }
    }

    /**
     * Non-numeric text gives 0.
     */
    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The device id, or "" where the device or the missing permission gives none.
     */
    public static String getIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The SOAP header every call carries. It holds no credentials: the user signs in through
     * Login, and each call sends token and imei among its parameters.
     */
    public static Element buildAuthHeader() {
        return new Element().createElement("http://tempuri.org/", "AuthHeader");
    }

    public static void BoxHinhAnh(Context context, String url, ImageView imageView) {
        mPicasoClient.downloadImage(context, url, imageView);
    }

    /**
     * Shows the large picture of image in a dialog.
     */
    public static void BoxHinhGallery(ImageCapture image, AppCompatActivity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.custom_dialog_img, null);
        BoxHinhAnh(activity, image.getLarge(), (ImageView) view.findViewById(R.id.image));
        new AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton("Đóng", null)
                .show();
    }

    /**
     * Scales the bitmap down, keeping its proportions, so that neither side exceeds maxImageSize.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
        if (ratio >= 1) {
            return realImage;
        }
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());
        return Bitmap.createScaledBitmap(realImage, width, height, filter);
    }
}
