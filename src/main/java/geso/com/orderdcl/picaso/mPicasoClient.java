package geso.com.orderdcl.picaso;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class mPicasoClient {
    /**
     * Loads the picture at url into imageView. A blank url has nothing to load and clears it.
     */
    public static void downloadImage(Context context, String url, ImageView imageView) {
        if (url == null || url.trim().length() == 0) {
            imageView.setImageDrawable(null);
        } else {
            Picasso.with(context).load(url).into(imageView);
        }
    }
}
