/*
 * Robolectric tests of the photo discussion screen: photo(loai) logs in, sets the static login
 * info's loai and opens the screen for photo HA01; each test then acts through the views, or on
 * the screen's list and SortCmt, settles, and checks counts, buttons, comments and dialogs.
 * comments() flattens the list so order, flags and text are checked in one comparison.
 */
package geso.com.orderdcl.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import geso.com.orderdcl.R;
import geso.com.orderdcl.models.ListComment;
import geso.com.orderdcl.models.ListKhachHang;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BinhLuanAnhTest extends AppCase {

    /** Logs in as an, with the given loai, and opens the discussion of photo HA01. */
    static BinhLuanAnh photo(int loai) throws Exception {
        typeLogin("an", "an123");
        // LoginActivity.info is static and set by the login above, so changing loai here changes
        // what the screen sees: 0 hides the important-send and retake buttons, 1 shows retake.
        LoginActivity.info.loai = loai;
        ListKhachHang kh = new ListKhachHang();
        kh.hinhanhId = "HA01";
        kh.urlAnh = "http://dms.orders.example:7777/ServiceDuyetDH/AnhChuplai/none.jpg";
        return open(BinhLuanAnh.class, new Intent().putExtra("kh", kh));
    }

    static String comments(BinhLuanAnh screen) {
        StringBuilder sb = new StringBuilder();
        for (ListComment c : screen.listCommentArray) {
            // Each comment becomes "flag text|", so an important comment "x" gives "1 x|".
            sb.append(c.quangtrong).append(' ').append(c.getNoidung()).append('|');
        }
        return sb.toString();
    }

    static void send(BinhLuanAnh screen, String comment, int button) throws Exception {
        ((EditText) screen.findViewById(R.id.edt_cmt)).setText(comment);
        screen.findViewById(button).performClick();
        settle();
    }

    @Test
    public void openingCountsAViewAndShowsTheDetailsAndComments() throws Exception {
        BinhLuanAnh screen = photo(0);
        assertEquals("5 views", text(screen, R.id.luotview));
        assertEquals(" 1", text(screen, R.id.likeCheckBox));
        assertEquals(" 1", text(screen, R.id.unlikeCheckBox));
        assertEquals(0f, ((RatingBar) screen.findViewById(R.id.rating)).getRating(), 0);
        assertEquals("1 Thiếu bảng giá ở kệ 2|0 Đã nhắc cửa hàng bổ sung|0 Trưng bày đúng chuẩn|", comments(screen));
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.listcomment)).getAdapter().getItemCount());
        assertFalse(shown(screen, R.id.btn_send_cmt_Imp));
        assertFalse(shown(screen, R.id.btn_chuplai));
    }

    @Test
    public void commentsAreSentNormalAndImportantButNotEmpty() throws Exception {
        BinhLuanAnh screen = photo(2);
        // An empty comment is refused with a toast and adds nothing to the list checked below.
        send(screen, "", R.id.btn_send_cmt);
        assertEquals("Vui lòng nhập bình luận", ShadowToast.getTextOfLatestToast());
        send(screen, "Cần chụp lại góc trái", R.id.btn_send_cmt);
        send(screen, "Báo cáo ngay", R.id.btn_send_cmt_Imp);
        // After sending, the list is reordered with important comments first, then the rest by
        // text descending, so "Đã" (Đ is U+0110) leads "Trưng" and "Cần".
        assertEquals("1 Thiếu bảng giá ở kệ 2|1 Báo cáo ngay|0 Đã nhắc cửa hàng bổ sung|0 Trưng bày đúng chuẩn|0 Cần chụp lại góc trái|",
                comments(screen));
        assertEquals("", text(screen, R.id.edt_cmt));
    }

    @Test
    public void likesDislikesAndStarsChangeWhatTheServiceReturns() throws Exception {
        BinhLuanAnh screen = photo(0);
        ((CheckBox) screen.findViewById(R.id.likeCheckBox)).performClick();
        settle();
        assertTrue(told("Đã cập nhật cảm xúc"));
        // Counts come back from the service: a like moves 1 to 2, and a dislike then moves it
        // back, raises dislike to 2 and unchecks like, so one user keeps one reaction.
        assertEquals(" 2", text(screen, R.id.likeCheckBox));
        ((CheckBox) screen.findViewById(R.id.unlikeCheckBox)).performClick();
        settle();
        assertEquals(" 1", text(screen, R.id.likeCheckBox));
        assertEquals(" 2", text(screen, R.id.unlikeCheckBox));
        assertFalse(((CheckBox) screen.findViewById(R.id.likeCheckBox)).isChecked());

        RatingBar stars = screen.findViewById(R.id.rating);
        // The listener is called with fromUser true, as a touch would; the stars are then reset
        // locally, so 3.5 reappearing after checkTake shows the service stored it.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 3.5f, true);
        settle();
        stars.setRating(0);
        screen.findViewById(R.id.checkTake).performClick();
        settle();
        assertEquals(3.5f, stars.getRating(), 0);
    }

    @Test
    public void refreshListsACommentMadeElsewhereOnce() throws Exception {
        BinhLuanAnh screen = photo(0);
        // Posts a comment on HA01 straight to the service under another login, as a second device
        // would.
        service("HinhAnh_BinhLuan", "tendangnhap", "binh", "id", "102", "loai", "0", "hinhanhId", "HA01",
                "noidung", "Từ máy khác", "quantrong", "0", "chuplaihinh", "0", "image", "");
        screen.findViewById(R.id.checkTake).performClick();
        settle();
        // Splitting with limit -1 yields one more part than occurrences, so 2 parts mean the
        // refreshed list holds that comment exactly once.
        assertEquals(1, comments(screen).split("Từ máy khác", -1).length - 1);
    }

    @Test
    public void aRetakenPhotoIsSentAndListed() throws Exception {
        BinhLuanAnh screen = photo(1);
        assertTrue(shown(screen, R.id.btn_chuplai));
        // The device's media store turns the camera's file:// output into a content:// one.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        screen.findViewById(R.id.btn_chuplai).performClick();
        // The retake button starts the camera; the test then writes an 800 by 600 JPEG where the
        // screen reads it, returns RESULT_OK and confirms the dialog that follows.
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File file = new File(Environment.getExternalStorageDirectory(), "myImage.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(screen).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent());
        press(dialog(), OK);
        settle();
        assertFalse(file.exists());
        ListComment retaken = screen.listCommentArray.get(screen.listCommentArray.size() - 1);
        // The retake is listed as a comment with text "..." whose picture link points into the
        // service's AnhChuplai folder.
        assertEquals("...", retaken.getNoidung());
        assertTrue(retaken.getHinhchuplai().startsWith("http://dms.orders.example:7777/ServiceDuyetDH/AnhChuplai/"));
    }

    public static class MediaScanner extends android.content.ContentProvider {
        public boolean onCreate() { return true; }
        public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }
    }

    @Test
    public void tappingThePhotoOpensThePictureBox() throws Exception {
        BinhLuanAnh screen = photo(0);
        screen.findViewById(R.id.anhChup).performClick();
        assertTrue(dialog().isShowing());
        assertTrue(dialog().findViewById(R.id.image) instanceof ImageView);
    }

    @Test
    public void sortCmtPutsImportantFirstThenContentDescending() throws Exception {
        BinhLuanAnh screen = photo(0);
        // Replaces the loaded list with ten made-up comments, the first character being the flag
        // and the rest the text, with "0b" and "1a" twice so equal keys are both kept.
        screen.listCommentArray = new ArrayList<>();
        for (String c : Arrays.asList("0b", "1a", "0d", "0a", "1c", "0b", "0c", "1b", "0e", "1a")) {
            screen.listCommentArray.add(new ListComment("", "", c.substring(1), "", "", 0, 0, c.charAt(0) - '0', "NA"));
        }
        screen.SortCmt();
        // Important c, b, a, a come first, then the rest from e down to a, with both copies of
        // each duplicate kept.
        assertEquals("1 c|1 b|1 a|1 a|0 e|0 d|0 c|0 b|0 b|0 a|", comments(screen));
    }
}
