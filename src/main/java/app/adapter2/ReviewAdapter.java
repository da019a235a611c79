/*
 * Binds product reviews (avatar, account, relative date, content, rating) to list rows that all
 * come from one layout. Each row keeps a ReviewViewHolder in its tag, so getView inflates only
 * when no recycled row is given and otherwise reuses the holder. bind takes the item at the
 * position and overwrites every field. It also handles the avatar image, which loads
 * asynchronously, so a reused row never keeps another review's picture.
 */
package app.adapter2;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.html.CircleImageTarget;

import com.bumptech.glide.Glide;
import com.dalderia.mall.R;
import com.dalderia.mall.model.ReviewItemModel;

import java.util.List;

public class ReviewAdapter extends ArrayAdapter<ReviewItemModel> {

    private final LayoutInflater inflater;
    /**
     * Glide uses this context to start avatar loads.
     */
    private final Context context;

    public ReviewAdapter(Context context, List<ReviewItemModel> objects) {
        super(context, R.layout.list_item_goods_review, objects);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReviewViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_goods_review, parent, false);
            viewHolder = new ReviewViewHolder(convertView);
        } else {
            viewHolder = (ReviewViewHolder) convertView.getTag();
        }
        viewHolder.bind(position);
        return convertView;
    }

    private final class ReviewViewHolder {

        private final View rootView;

        private final AppCompatImageView avatarView;
        private final AppCompatTextView accountView;
        private final AppCompatTextView dateView;
        private final AppCompatTextView contentView;
        private final AppCompatRatingBar ratingBar;

        public ReviewViewHolder(View rootView) {
            // The tag is set before the fields are assigned. Recycled rows in getView depend only
            // on this tag to recover the holder.
            rootView.setTag(this);
            this.rootView = rootView;
            avatarView = (AppCompatImageView) rootView.findViewById(R.id.avatar);
            accountView = (AppCompatTextView) rootView.findViewById(R.id.account_name);
            dateView = (AppCompatTextView) rootView.findViewById(R.id.post_data);
            contentView = (AppCompatTextView) rootView.findViewById(R.id.content);
            ratingBar = (AppCompatRatingBar) rootView.findViewById(R.id.rating);
        }

        public void bind(int position) {
            ReviewItemModel data = getItem(position);
            if (data != null) {
                rootView.setVisibility(View.VISIBLE);
                String avatarUrl = data.userAvatar;
                // A non-empty URL loads as a center-cropped bitmap into a CircleImageTarget
                // wrapping the avatar view. The account-circle icon is used both while loading and
                // as the fallback.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    Glide.with(context).load(avatarUrl)
                            .asBitmap()
                            .centerCrop()
                            .placeholder(R.drawable.ic_account_circle_gray_500_48dp)
                            .fallback(R.drawable.ic_account_circle_gray_500_48dp)
                            .into(new CircleImageTarget(avatarView));
                } else {
                    // Clearing cancels any Glide request still attached to this view from an
                    // earlier binding. Without it, a late load could overwrite the default icon
                    // set on the next line.
                    Glide.clear(avatarView);
                    avatarView.setImageResource(R.drawable.ic_account_circle_gray_500_48dp);
                }
                accountView.setText(data.userAccount);
                // Line breaks are removed rather than replaced, so "Good\nfast" becomes
                // "Goodfast". Null or empty content skips the replace call and is passed through
                // unchanged.
                if (!TextUtils.isEmpty(data.content)) {
                    contentView.setText(data.content.replace("\n", ""));
                } else {
                    contentView.setText(data.content);
                }

                // A null review date clears the text so a recycled row does not keep the previous
                // review's date.
                if (data.reviewDate != null) {
                    dateView.setText(DateUtils.getRelativeTimeSpanString(data.reviewDate.getTime()));
                } else {
                    dateView.setText(null);
                }
                // The rating bar is set from orderRating on every bind, so it never keeps a
                // recycled row's value.
                ratingBar.setRating(data.orderRating);
            } else {
                rootView.setVisibility(View.GONE);
            }
        }
    }
}
