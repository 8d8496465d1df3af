/*
 * Binds a list of ListComment items into a RecyclerView, one item_listcomment row per comment,
 * filling in the name, avatar, text, date, like icon, rating and an optional attached picture for
 * each position. onBindViewHolder styles each row from the comment's own values. Rows whose
 * quangtrong is 1 get a highlight background, red bold text and a visible alert icon. Other rows
 * are reset to white, black and normal, which matters because holders are recycled. Tapping an
 * attached picture wraps its URL in an ImageCapture and passes it to Model.BoxHinhGallery along
 * with the context cast to AppCompatActivity.
 */
package geso.com.orderdcl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import geso.com.orderdcl.R;
import geso.com.orderdcl.activities.LoginActivity;
import geso.com.orderdcl.models.ImageCapture;
import geso.com.orderdcl.models.ListComment;
import geso.com.orderdcl.models.Model;
import geso.com.orderdcl.picaso.mPicasoClient;

import java.util.List;

public class AdapterListComment  extends RecyclerView.Adapter<AdapterListComment.ViewHolder>{

    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it on every call, so
     * the caller must notify the adapter after changing it.
     */
    private List<ListComment> commentList;
    private LayoutInflater mLayoutInflater;

    // Activity
    private Context mContext;

    /**
     * The context is used for image loading and is also cast to AppCompatActivity when a picture
     * is tapped, so it must be such an activity if rows carry pictures.
     */
    public AdapterListComment(Context context, List<ListComment> comments) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        commentList = comments;
    }

    @Override
    public AdapterListComment.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches rows itself; parent is still
        // passed so the row's XML layout params are applied.
        View itemLayoutView = mLayoutInflater.inflate(R.layout.item_listcomment, parent, false);
        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AdapterListComment.ViewHolder viewHolder, final int position) {
        viewHolder.name_user.setText(commentList.get(position).getName_user());
        mPicasoClient.downloadImage(mContext, (commentList.get(position).getUser_image()), viewHolder.image);
        viewHolder.cmt_user.setText(commentList.get(position).getNoidung());
        viewHolder.cmt_date.setText(commentList.get(position).getNgayTao());


        // Both branches set every styled property, because a recycled holder otherwise keeps the
        // background, colors, typeface and alert icon of the row it showed before.
        if(commentList.get(position).quangtrong==1){
            Log.e(""  ,  "xxxx" +  commentList.get(position).isQuangtrong()+ commentList.get(position).getName_user());
            viewHolder.idalert.setVisibility(View.VISIBLE);

            viewHolder.linearitemcomment.setBackgroundResource(R.color.LightYellow);
            viewHolder.cmt_user.setTextColor(Color.RED);
            viewHolder.cmt_date.setTextColor(Color.RED);
            viewHolder.name_user.setTextColor(Color.RED);

            viewHolder.cmt_user.setTypeface(null,Typeface.BOLD);
            viewHolder.cmt_date.setTypeface(null,Typeface.BOLD);
            viewHolder.name_user.setTypeface(null,Typeface.BOLD);

        }else{
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            viewHolder.idalert.setVisibility(View.INVISIBLE);
            viewHolder.linearitemcomment.setBackgroundResource(R.color.white);

            viewHolder.cmt_user.setTextColor(Color.BLACK);
            viewHolder.cmt_date.setTextColor(Color.BLACK);
            viewHolder.name_user.setTextColor(Color.BLACK);

            viewHolder.cmt_user.setTypeface(null,Typeface.NORMAL);
            viewHolder.cmt_date.setTypeface(null,Typeface.NORMAL);
            viewHolder.name_user.setTypeface(null,Typeface.NORMAL);
        }

        // Runs after the styling above, so a comment whose getPk_seq equals
        // LoginActivity.info.mafast gets blue content text even when flagged; its name and date
        // keep the red or black already set.
        if(commentList.get(position).getPk_seq().equals(LoginActivity.info.mafast)){
            viewHolder.cmt_user.setTextColor(Color.BLUE);
        }

        // Values 1 and 2 pick one of two icons; any other value clears the image so a recycled
        // holder does not show a previous row's icon.
        if(commentList.get(position).getLike()==1){
            viewHolder.imagelike.setImageResource(R.drawable.like_false);

        }else if(commentList.get(position).getLike() ==2){
            viewHolder.imagelike.setImageResource(R.drawable.unlike_false);
        }else{
            viewHolder.imagelike.setImageDrawable(null);
        }

        // No picture is shown when the value is "NA" or exactly one fixed URL that ends at a
        // folder; GONE also removes the image's space.
        if(commentList.get(position).getHinhchuplai().equals("NA") || commentList.get(position).getHinhchuplai().equals("http://203.0.113.10:9999/AnhChupDemo/AnhChuplai/")){
            viewHolder.hinhcoment.setVisibility(View.GONE);
        }else{
            viewHolder.hinhcoment.setVisibility(View.VISIBLE);
            Model.BoxHinhAnh(mContext, (commentList.get(position).getHinhchuplai()), viewHolder.hinhcoment);
            // A fresh listener is set on each bind and captures the final position, so the tap
            // reads the comment at the position bound at that time.
            viewHolder.hinhcoment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageCapture image = new ImageCapture();
                    image.setName("");
                    image.setLarge(commentList.get(position).getHinhchuplai());
                    image.setTimestamp("");

                    Model.BoxHinhGallery( image, (AppCompatActivity) mContext);
                }
            });
        }
        viewHolder.ratingBar.setRating((float)commentList.get(position).getRating().doubleValue());

    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }



    /**
     * Looks up every child view once when the holder is created, so binding only has to set
     * values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imagelike,idalert,hinhcoment;
        public TextView name_user,cmt_user;
        private TextView cmt_date;
        public ImageView image;
        private RelativeLayout linearitemcomment;
        private RatingBar ratingBar;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            image = (ImageView) itemLayoutView.findViewById(R.id.img_cmt);
            name_user = (TextView) itemLayoutView.findViewById(R.id.id_name_cmt);
            cmt_date = (TextView) itemLayoutView.findViewById(R.id.id_time_cmt);
            cmt_user = (TextView)itemLayoutView.findViewById(R.id.id_content_comment);
            imagelike =(ImageView)itemLayoutView.findViewById(R.id.likeCheckBox);
            ratingBar=(RatingBar)itemLayoutView.findViewById(R.id.rating);
            idalert=(ImageView)itemLayoutView.findViewById(R.id.idalert);

            linearitemcomment=(RelativeLayout)itemLayoutView.findViewById(R.id.itemcomment);

            hinhcoment=(ImageView)itemLayoutView.findViewById(R.id.hinhcoment);

        }
    }


}
