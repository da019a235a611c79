/*
 * Binds consultation records (question, account, relative post date, reply) to list rows that all
 * come from one layout. getView inflates a row only when no recycled view is passed in. The new
 * row gets a ConsultationViewHolder that stores itself as the row's tag, and a recycled row gets
 * its holder back from that tag. bind then looks up the item by position and rewrites every field.
 * This matters because a recycled row still shows the values of whatever item it held before.
 */
package app.adapter2;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalderia.mall.R;
import com.dalderia.mall.model.ConsultationItemModel;

import java.util.List;

public class ConsultationAdapter extends ArrayAdapter<ConsultationItemModel> {

    private final LayoutInflater inflater;

    public ConsultationAdapter(Context context, List<ConsultationItemModel> objects) {
        super(context, R.layout.list_item_goods_consultation, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsultationViewHolder viewHolder;
        // A null convertView means no row is available for reuse. The holder constructor tags the
        // new row, so later passes can take the else branch and cast the tag back to a holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_goods_consultation, parent, false);
            viewHolder = new ConsultationViewHolder(convertView);
        } else {
            viewHolder = (ConsultationViewHolder) convertView.getTag();
        }
        viewHolder.bind(position);
        return convertView;
    }

    final class ConsultationViewHolder {

        private final View rootView;

        private final AppCompatTextView questionView;
        private final AppCompatTextView replyView;
        private final AppCompatTextView accountView;
        private final AppCompatTextView dateView;
        private final AppCompatImageView replyIcon;

        public ConsultationViewHolder(View rootView) {
            this.rootView = rootView;
            questionView = (AppCompatTextView) rootView.findViewById(R.id.question_content);
            replyView = (AppCompatTextView) rootView.findViewById(R.id.reply_content);
            accountView = (AppCompatTextView) rootView.findViewById(R.id.account_name);
            dateView = (AppCompatTextView) rootView.findViewById(R.id.post_data);
            replyIcon = (AppCompatImageView) rootView.findViewById(R.id.reply_icon);
            // This tag is the only link from a recycled row back to its holder. Without it,
            // getView's cast in the else branch would receive null.
            rootView.setTag(this);
        }

        public void bind(int position) {
            ConsultationItemModel data = getItem(position);
            if (data != null) {
                rootView.setVisibility(View.VISIBLE);
                String question = data.question;
                questionView.setText(question);
                accountView.setText(data.account);
                // A missing date clears the text explicitly. Otherwise a reused row would keep the
                // previous item's date.
                if (data.dateTime != null) {
                    dateView.setText(DateUtils.getRelativeTimeSpanString(data.dateTime.getTime()));
                } else {
                    dateView.setText(null);
                }
                String reply = data.reply;
                // TextUtils.isEmpty treats null and "" alike. Both show the fixed no-answer string
                // and hide the reply icon, and any other text restores the icon.
                if (TextUtils.isEmpty(reply)) {
                    replyIcon.setVisibility(View.GONE);
                    replyView.setText(R.string.goods_detail_consultation_no_answer);
                } else {
                    replyView.setText(reply);
                    replyIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // A null item hides the row. A later bind with a non-null item makes it visible
                // again through the VISIBLE call above.
                rootView.setVisibility(View.GONE);
            }
        }
    }
}
