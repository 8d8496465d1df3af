/*
 * Shows one customer photo, passed in as the "kh" intent extra, with its view count, likes,
 * dislikes, star rating and a comment thread, all read from and written to the server through
 * MyAsyncTask calls. Startup runs in a chain: the view-count update's callback loads the photo
 * details, and the details callback loads the comments. Likes, dislikes, ratings, text comments
 * and retaken photos each post to the server, and a success reply reloads the details or the
 * comments. Comments are fetched in steps using the newest timestamp seen so far, then kept in one
 * list that is re-sorted whenever a load adds to it.
 */
package geso.com.orderdcl.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import geso.com.orderdcl.R;
import geso.com.orderdcl.adapter.AdapterListComment;
import geso.com.orderdcl.json.JSONArray;
import geso.com.orderdcl.models.ImageCapture;
import geso.com.orderdcl.models.ListComment;
import geso.com.orderdcl.models.ListKhachHang;
import geso.com.orderdcl.models.Model;
import geso.com.orderdcl.widgets.GetResponse;
import geso.com.orderdcl.widgets.MyAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.kobjects.base64.Base64;

/**
 * Screen for viewing and discussing one photo; it handles the three comment and retake buttons
 * itself through onClick.
 */
public class BinhLuanAnh extends AppCompatActivity implements OnClickListener{
	int ChiThiId;
	public ListKhachHang hinhanhCurrent;
	Context context = this;
	TextView luotview;
	ImageView anhChup;
	CheckBox likeCheckBox,unLikeCheckBox;
	RatingBar ratingBar;
	/**
	 * Cleared while server values are pushed into the like and dislike boxes, so the change
	 * listeners don't post those programmatic changes back as user reactions.
	 */
	boolean fromUser = true;
	Toolbar toolbar;
	private TextView toolbar_title;
	EditText edt_cmt;
	RecyclerView mRecyclerView;
	AdapterListComment adapterListComment;
	/**
	 * Holds every comment loaded so far; later loads add to it, and it is re-sorted in place
	 * before each new adapter is built.
	 */
	ArrayList<ListComment> listCommentArray;
	ImageView btn_send_cmt,refestCmt,btn_chuplai,btn_send_cmt_Imp;
	private String noidungcmt;
	private String msg;
	private int result_i;
	Activity activity;
	TextView tieude_chithi,noidungchithi;
	double likeCount,dislikeCount,viewCount;
	ListComment listitem;
	/**
	 * Largest "thoidiem" seen among loaded comments, sent with each list request; it starts empty,
	 * so the first request carries no lower bound.
	 */
	String maxthoidiem = "";
	String binhluanId ="0";
	/**
	 * Last decoded camera photo, kept in a field so the dialog's save button can upload it after
	 * onActivityResult returns.
	 */
	Bitmap bitmap =null;
	private String isclass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thao_luan);
		activity = this;
		listCommentArray = new ArrayList<ListComment>();
		adapterListComment = null;
		maxthoidiem = "";
		// The extras must be read first because CallControl reads hinhanhCurrent.urlAnh, and
		// setupToolbar must run before CallEvent because it is what assigns refestCmt.
		GetExtraIntent();
		CallControl();
		setupToolbar();
		HinhAnh_UpdateLuotView();
		CallEvent();
	}

	void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);

		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar_title.setText(R.string.thaoluan);
			toolbar.findViewById(R.id.takeaphoto).setVisibility(View.GONE);
			// The toolbar's checkTake view is reused here as the refresh button that CallEvent
			// wires up.
			refestCmt = (ImageView) toolbar.findViewById(R.id.checkTake);
		}
	}

	private void CallEvent() {
		btn_send_cmt.setOnClickListener(this);
		btn_chuplai.setOnClickListener(this);
		btn_send_cmt_Imp.setOnClickListener(this);


		ratingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// This fromUser is the RatingBar's own parameter, which hides the field, so the
				// rating listener ignores the field and posts only real touches.
				if (fromUser) {
					rating(hinhanhCurrent, rating);
				}
			}
		});

		likeCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Code 1 means like and 2 means dislike; each box sends only its own code with the
				// new checked state.
				if (fromUser) {
					camxuc(hinhanhCurrent, 1, isChecked);
				}
			}
		});

		unLikeCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (fromUser) {
					camxuc(hinhanhCurrent, 2, isChecked);
				}
			}
		});

		// The toolbar's checkTake view serves as the refresh button; it reloads the details,
		// which go on to load the new comments.
		refestCmt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HinhAnh_ThongTinChiTiet();

			}
		});
		// A tap on the photo opens it in the gallery box, with its URL used as both name and large
		// image.
		anhChup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageCapture image = new ImageCapture();
				image.setName(hinhanhCurrent.urlAnh);
				image.setLarge(hinhanhCurrent.urlAnh);
				image.setTimestamp(hinhanhCurrent.thoidiem);
				Model.BoxHinhGallery(image, BinhLuanAnh.this);

			}
		});

	}

	/**
	 * Posts a like or dislike change; the float code is sent as text, so 1 goes out as "1.0", and
	 * isCheck goes out as "1" or "0". On a "1" status the details are reloaded to refresh the
	 * counters.
	 */
	public void camxuc(ListKhachHang kh, float camxuc, boolean isCheck) {

		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("tendangnhap", LoginActivity.info.mafast);
		data.put("id", LoginActivity.info.nvId);
		data.put("loai", LoginActivity.info.loai);
		data.put("hinhanhId", kh.hinhanhId);
		data.put("camxuc", camxuc + "");
		data.put("isCheck", isCheck ? "1" : "0");
		final MyAsyncTask exc = new MyAsyncTask(LoginActivity.info, data, "HinhAnh_CamXuc", true, context);
		exc.setOnResultsListener(new GetResponse() {
			@Override
			public void getData(String result, boolean success) {

				String[] rs = Model.KetQuaTraVe(result);
				Model.ThongBao(context, "Thông báo", rs[1]);
				if (rs[0].equals("1")) {
					HinhAnh_ThongTinChiTiet();
				}
			}
		});
		exc.execute();
	}

	/**
	 * Posts the new star count as text, for example 3.5 becomes "3.5"; any status other than "1"
	 * clears the bar to 0, and the server message is shown either way.
	 */
	public void rating(ListKhachHang kh, float rating) {

		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("tendangnhap", LoginActivity.info.mafast);
		data.put("id", LoginActivity.info.nvId);
		data.put("loai", LoginActivity.info.loai);
		data.put("hinhanhId", kh.hinhanhId);
		data.put("StarNumber", rating + "");
		final MyAsyncTask exc = new MyAsyncTask(LoginActivity.info, data, "HinhAnh_Rating", true, context);
		exc.setOnResultsListener(new GetResponse() {
			@Override
			public void getData(String result, boolean success) {

				String[] rs = Model.KetQuaTraVe(result);
				if (!rs[0].equals("1")) {
					ratingBar.setRating(0);
				}
				Model.ThongBao(context, "Thông báo", rs[1]);
			}
		});
		exc.execute();
	}

	/**
	 * Records a view of this photo, then loads its details whatever the reply, which starts the
	 * details-then-comments chain.
	 */
	public void HinhAnh_UpdateLuotView() {

		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("tendangnhap", LoginActivity.info.mafast);
		data.put("id", LoginActivity.info.nvId);
		data.put("loai", LoginActivity.info.loai);
		data.put("hinhanhId", hinhanhCurrent.hinhanhId);
		final MyAsyncTask exc = new MyAsyncTask(LoginActivity.info, data, "HinhAnh_UpdateLuotView", true, context);
		exc.setOnResultsListener(new GetResponse() {
			@Override
			public void getData(String result, boolean success) {
				HinhAnh_ThongTinChiTiet();
			}
		});
		exc.execute();
	}

	/**
	 * Reads the first object of the reply array into the rating bar, view label and like/dislike
	 * boxes, then goes on to load the comments.
	 */
	private void HinhAnh_ThongTinChiTiet() {

		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("tendangnhap", LoginActivity.info.mafast);
		data.put("id", LoginActivity.info.nvId);
		data.put("loai", LoginActivity.info.loai);
		data.put("hinhanhId", hinhanhCurrent.hinhanhId);
		final MyAsyncTask exc = new MyAsyncTask(LoginActivity.info, data, "HinhAnh_ThongTinChiTiet", true, BinhLuanAnh.this);
		exc.setOnResultsListener(new GetResponse() {
			@SuppressLint("LongLogTag")
			@Override
			public void getData(String result, boolean success) {
				try {
					// Turned off before setChecked so the checkbox listeners don't send these
					// values back as new reactions, and turned on again in both the normal and the
					// error path.
					fromUser = false;
					Log.d("Response", "----------" + result);
					JSONArray jarray = new JSONArray(result);

					ratingBar.setRating((float) jarray.getJSONObject(0).getDouble("StarNumber"));

					luotview.setText(Model.dfInt.format(jarray.getJSONObject(0).getDouble("viewCount")) + " views");
					likeCheckBox.setText(" " + Model.dfInt.format(jarray.getJSONObject(0).getDouble("likeCount")));
					unLikeCheckBox.setText(" " + Model.dfInt.format(jarray.getJSONObject(0).getDouble("dislikeCount")));
					// The retake button is shown only to users of type 1 when the photo has at
					// least one dislike.
					if(jarray.getJSONObject(0).getDouble("dislikeCount") > 0 && LoginActivity.info.loai == 1 )
						{
						btn_chuplai.setVisibility(View.VISIBLE);
						}

					// "thich" and "khongthich" mark whether this user has already liked or
					// disliked the photo.
					likeCheckBox.setChecked(jarray.getJSONObject(0).getDouble("thich") > 0);
					unLikeCheckBox.setChecked(jarray.getJSONObject(0).getDouble("khongthich") > 0);

					fromUser = true;

					HinhAnh_BinhLuanDanhSach();

				} catch (Exception e) {
					// Restored here so a bad reply does not leave the checkboxes unable to post.
					fromUser = true;
					e.printStackTrace();
				}
			}
		});
		exc.execute();
	}

	/**
	 * Binds the views, starts loading the photo into anhChup, and sets up the comment list with a
	 * vertical layout, dividers and one-second add and remove animations.
	 */
	private void CallControl() {
		likeCheckBox = (CheckBox) findViewById(R.id.likeCheckBox);
		unLikeCheckBox = (CheckBox) findViewById(R.id.unlikeCheckBox);
		ratingBar = (RatingBar) findViewById(R.id.rating);
		luotview = (TextView) findViewById(R.id.luotview);

		anhChup = (ImageView) findViewById(R.id.anhChup);
		Model.BoxHinhAnh(context, hinhanhCurrent.urlAnh, anhChup);

		btn_send_cmt = (ImageView) findViewById(R.id.btn_send_cmt);
		btn_send_cmt_Imp = (ImageView) findViewById(R.id.btn_send_cmt_Imp);

		btn_chuplai = (ImageView) findViewById(R.id.btn_chuplai);


		edt_cmt = (EditText) findViewById(R.id.edt_cmt);

		mRecyclerView = (RecyclerView) findViewById(R.id.listcomment);
		mRecyclerView.setHasFixedSize(true);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


		RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
		itemAnimator.setAddDuration(1000);
		itemAnimator.setRemoveDuration(1000);
		mRecyclerView.setItemAnimator(itemAnimator);


		// Only user types 2, 3 and 4 get the important-comment button; for example type 1 or 5
		// sees it hidden.
		if (LoginActivity.info.loai >= 2 && LoginActivity.info.loai < 5) {
			btn_send_cmt_Imp.setVisibility(View.VISIBLE);
		} else {
			btn_send_cmt_Imp.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		// The important button sends with quantrong 1, the normal send button with 0, and the
		// retake button starts the camera with request code 1.
		switch (view.getId()) {
			case R.id.btn_send_cmt_Imp:
				ValidatorForm(1);
				break;
			case R.id.btn_chuplai :
				chupHinh(1);
				break;
			case R.id.btn_send_cmt:
				ValidatorForm(0);
				break;

			}

	}
	/**
	 * The camera writes into a fixed myImage.jpg in external storage, and the request code passed
	 * in comes back to onActivityResult.
	 */
	private void chupHinh(int loai) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/myImage.jpg");
        Uri outputFileUri = Uri.fromFile(file);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(intent, loai);
		
	}

	/**
	 * The decision is driven only by whether the camera file exists, not by resultCode, so a
	 * cancelled capture that wrote no file does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("ChupAnhKhachHangActivity.onActivityResult", "requestCode = " + requestCode);
		try {
            String diachi = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myImage.jpg";
            File myFile = new File(diachi);
            if(myFile.exists()) {
            	bitmap = BitmapFactory.decodeFile(diachi);
            	// The file is deleted after decoding so an old capture cannot be picked up again
            	// by a later result.
            	myFile.delete();
            	switch (requestCode) {
				case 1:
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					alert.setTitle("HÌNH ẢNH");

					View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_img, null);

					ImageView img = (ImageView) view.findViewById(R.id.image);
					// The preview is scaled down to 500 for the dialog, while "Lưu lại" uploads
					// the full decoded bitmap and "Hủy bỏ" just closes the dialog.
					img.setImageBitmap(Model.scaleDown(bitmap, 500.0f, true));

					alert.setView(view);
					alert.setPositiveButton("Lưu lại", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							goilaianh(bitmap);
						}
					});

					alert.setNegativeButton("Hủy bỏ", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});

					alert.show();
					break;
				
				default:
					break;
				}
            	
            }  
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("ChupAnhKhachHangActivity.onActivityResult", "Error Message = " + e.getMessage());
		} 
		
	}

	/**
	 * Uploads the retaken photo as a comment: JPEG at quality 80, Base64 encoded, with chuplaihinh
	 * "1"; a "1" status reloads the comments.
	 */
	private void goilaianh(Bitmap bitmap) {
		byte[] dataanh = new byte[] {};
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			dataanh = baos.toByteArray();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		 String bytes = Base64.encode(dataanh);

		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("tendangnhap", LoginActivity.info.mafast);
		data.put("id", LoginActivity.info.nvId);
		data.put("loai", LoginActivity.info.loai);
		data.put("hinhanhId", hinhanhCurrent.hinhanhId);
		// A retake comment has no typed text, so "..." is sent as its content and it is never
		// marked important.
		data.put("noidung", "...");
		data.put("quantrong", "0");
		data.put("chuplaihinh", "1");
		data.put("image", bytes);


		final MyAsyncTask exc = new MyAsyncTask(LoginActivity.info, data, "HinhAnh_BinhLuan", true, BinhLuanAnh.this);
		exc.setOnResultsListener(new GetResponse() {
			@SuppressLint("LongLogTag")
			@Override
			public void getData(String result, boolean success) {
				Log.e("HinhAnh_BinhLuan ","result "+result);
				String[] rs = Model.KetQuaTraVe(result);
				Model.ToastTB(context, rs[1]);
				if (rs[0].equals("1")) {
					HinhAnh_BinhLuanDanhSach();
				}
			}
		});

		exc.execute();
	}

	private void ValidatorForm(int quantrong) {
		// Only a completely empty field is rejected; text made only of spaces is sent as it is
		// because nothing is trimmed.
		if (edt_cmt.getText().toString().equals("")) {
			Toast.makeText(this, getResources().getString(R.string.notify_cmt), Toast.LENGTH_SHORT).show();
		} else {
			noidungcmt = edt_cmt.getText().toString();
			UpdateUIListCmt(quantrong);
		}
	}

	private void UpdateUIListCmt(int quantrong) {
		edt_cmt.setText("");
		refresh_recy(quantrong);
	}

	/**
	 * Fetches comments newer than maxthoidiem, adds them to the list, moves maxthoidiem forward,
	 * re-sorts, and rebinds the list.
	 */
	private void HinhAnh_BinhLuanDanhSach() {

		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("tendangnhap", LoginActivity.info.mafast);
		data.put("id", LoginActivity.info.nvId);
		data.put("loai", LoginActivity.info.loai);
		data.put("hinhanhId", hinhanhCurrent.hinhanhId);
		data.put("maxthoidiem", maxthoidiem);
		data.put("chuplaihinh", "0");
		final MyAsyncTask exc = new MyAsyncTask(LoginActivity.info, data, "HinhAnh_BinhLuanDanhSach", true, BinhLuanAnh.this);
		exc.setOnResultsListener(new GetResponse() {
			@SuppressLint("LongLogTag")
			@Override
			public void getData(String result, boolean success) {
				try {
					Log.d("Response HinhAnh_BinhLuanDanhSach", "----------" + result);
					JSONArray jarray = new JSONArray(result);
					int scrollTo=0;
					for (int i = 0; i < jarray.length(); i++) {
						ListComment tmp = new ListComment(jarray.getJSONObject(i).getString("thoidiem"),
								jarray.getJSONObject(i).getString("TEN"),
								jarray.getJSONObject(i).getString("noidung"),
								jarray.getJSONObject(i).getString("dangnhap"),
								jarray.getJSONObject(i).getString("hinhanh"),
								jarray.getJSONObject(i).getDouble("rating"),
								jarray.getJSONObject(i).getInt("camxuc"),
								jarray.getJSONObject(i).getInt("quantrong"),
								jarray.getJSONObject(i).getString("hinhchuplai").trim());
						tmp.binhluanId = jarray.getJSONObject(i).getString("binhluanId");
						listCommentArray.add(tmp);

						// Timestamps are compared as strings, so maxthoidiem follows time order
						// only when every "thoidiem" uses the same fixed-width,
						// most-significant-first format.
						if (maxthoidiem.trim().length() <= 0) {
							maxthoidiem = jarray.getJSONObject(i).getString("thoidiem");
						} else {
							if (jarray.getJSONObject(i).getString("thoidiem").compareTo(maxthoidiem) > 0)
								maxthoidiem = jarray.getJSONObject(i).getString("thoidiem");
						}
					}

					// With no comments at all nothing is bound; otherwise a new adapter is built
					// over the same sorted list on every load.
					if (listCommentArray.size() > 0) {
						if (adapterListComment == null) {
							SortCmt();
							adapterListComment = new AdapterListComment(activity, listCommentArray);
							mRecyclerView.setAdapter(adapterListComment);
						} else {
							SortCmt();
							adapterListComment = null;
							adapterListComment = new AdapterListComment(activity, listCommentArray);
							mRecyclerView.setAdapter(adapterListComment);
							// On later loads the list jumps to the last row, because scrollTo is
							// still 0 at this point.
							if(scrollTo > 0)
								mRecyclerView.scrollToPosition(scrollTo);
							else
								mRecyclerView.scrollToPosition(adapterListComment.getItemCount() - 1);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					Model.ThongBao(BinhLuanAnh.this, getResources().getString(R.string.thongbao), " Lỗi: " + e.getMessage());
				}

			}
		});
		exc.execute();
	}

	// Orders comments by importance (descending), then by content (descending).
	public void SortCmt() {
		if (listCommentArray != null && listCommentArray.size() > 1) {
			int left = 0;
			int right = listCommentArray.size() - 1;
			quickSort(left, right);
		}
	}

	/**
	 * Recursive quicksort over listCommentArray that uses the last element of the range as the
	 * pivot.
	 */
	private void quickSort(int left, int right) {
		if (left < right) {
			ListComment pivot = listCommentArray.get(right);
			int partition = partition(left, right, pivot);
			quickSort(0, partition - 1);
			quickSort(partition + 1, right);
		}
	}

	/**
	 * Partitions the range around the pivot, which sits at index right, so that entries ranking
	 * before it end up on its left, and returns the pivot's final index.
	 */
	private int partition(int left, int right, ListComment pivot) {
		int leftCursor = left - 1;
		int rightCursor = right;
		while (leftCursor < rightCursor) {

			// The left scan stops at index right at the latest, because the pivot does not rank
			// strictly before itself.
			while (listCommentArray.get(++leftCursor).quangtrong > pivot.quangtrong || (listCommentArray.get(leftCursor).quangtrong == pivot.quangtrong && listCommentArray.get(leftCursor).getNoidung().compareTo(pivot.getNoidung()) > 0)) {
			}
			// The right scan moves past entries that rank after or tie with the pivot, and
			// rightCursor > 0 keeps it inside the list.
			while (rightCursor > 0 && (listCommentArray.get(--rightCursor).quangtrong < pivot.quangtrong || (listCommentArray.get(rightCursor).quangtrong == pivot.quangtrong && listCommentArray.get(rightCursor).getNoidung().compareTo(pivot.getNoidung()) <= 0))) {
			}
			if (leftCursor >= rightCursor) {
				break;
			} else {
				swap(leftCursor, rightCursor);
			}

		}
		// Example: for [A(q0,"a"), B(q1,"x"), C(q0,"b")] the first pass swaps indexes 0 and 1, the
		// cursors then cross, and this swap puts C at 1, giving B, C, A and returning 1.
		swap(leftCursor, right);
		return leftCursor;
	}

	public void swap(int index1, int index2) {
		Collections.swap(listCommentArray, index1, index2);

	}

	private void refresh_recy(int quantrong) {
		HinhAnh_BinhLuan(noidungcmt, quantrong);
	}

	/**
	 * Posts a typed comment with the given importance and no image; a "1" status reloads only the
	 * newer comments into the existing list.
	 */
	private void HinhAnh_BinhLuan(String noidung, int quantrong) {

		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("tendangnhap", LoginActivity.info.mafast);
		data.put("id", LoginActivity.info.nvId);
		data.put("loai", LoginActivity.info.loai);
		data.put("hinhanhId", hinhanhCurrent.hinhanhId);
		data.put("noidung", noidung);
		data.put("quantrong", quantrong);
		data.put("chuplaihinh", "0");
		data.put("image", "");

		final MyAsyncTask exc = new MyAsyncTask(LoginActivity.info, data, "HinhAnh_BinhLuan", false, BinhLuanAnh.this);
		exc.setOnResultsListener(new GetResponse() {
			@SuppressLint("LongLogTag")
			@Override
			public void getData(String result, boolean success) {

				String[] rs = Model.KetQuaTraVe(result);
				Model.ToastTB(context, rs[1]);
				if (rs[0].equals("1")) {
					HinhAnh_BinhLuanDanhSach();
				}
			}
		});
		exc.execute();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == android.R.id.home) finish();
		return super.onOptionsItemSelected(menuItem);
	}



	/**
	 * Reads the photo record and an optional comment id; if reading the extras fails, the error is
	 * only logged and hinhanhCurrent stays null.
	 */
	private void GetExtraIntent() {
		Bundle extras;
		try {
			extras = getIntent().getExtras();
			// The "kh" extra must be a serialized ListKhachHang; its hinhanhId and urlAnh are used
			// by every server call and by the photo view.
			hinhanhCurrent = (ListKhachHang) extras.getSerializable("kh");
			try{
				binhluanId = extras.getString("binhluanId");
			}catch (Exception e)
			{
				e.printStackTrace();
				binhluanId = "0";
			}
		}
		catch(Exception ex){
			Log.d("MainActivity.onCreate", "Exception Message = " + ex.getMessage());
		}
	}





}
