/*
 * Binds notification messages of one kind, fixed at construction, to rows. Each holder keeps the
 * message it last bound, so its click handler acts on what the row shows now. One listener serves
 * both the row and the avatar. The SYSTEM kind or a missing sender sends every tap to the
 * message's link instead of a home page.
 */
package cn.com.dorrenex.floweridentification.presentation.notificationcenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.homepage.HomePageActivity1;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;

import java.util.List;

import zenvavik.bean.NotificationMessage;
import zenvavik.bean.nest.User;
import zenvavik.utils.RequestConstants;

/**
 * Rows of one notification list: sender avatar and name (system notices show the app logo and
 * name instead), the text and the time. A tap opens the link the notice carries; the avatar opens
 * the sender's home page.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private final List<NotificationMessage> messages;
    /**
     * Fixed for the adapter's life: SYSTEM makes every row show the app as sender and turns an
     * avatar tap into an ordinary row tap.
     */
    private final RequestConstants.TYPE_NOTIFICATION type;
    private final Context context;

    public NotificationAdapter(List<NotificationMessage> messages, RequestConstants.TYPE_NOTIFICATION type, Context context) {
        this.messages = messages;
        this.type = type;
        this.context = context;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        holder.bindMessage(messages.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return messages == null ? 0 : messages.size();
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView contentView;
        private final TextView timeView;
        private NotificationMessage message;

        NotificationViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.item_notification_avatar);
            nameView = (TextView) itemView.findViewById(R.id.item_notification_name);
            contentView = (TextView) itemView.findViewById(R.id.item_notification_content);
            timeView = (TextView) itemView.findViewById(R.id.item_notification_time);
            itemView.setOnClickListener(this);
            avatarView.setOnClickListener(this);
        }

        void bindMessage(NotificationMessage message) {
            this.message = message;
            User user = message.getUser();
            // A message with no user falls back to the system look even in a non-system list.
            if (type == RequestConstants.TYPE_NOTIFICATION.SYSTEM || user == null) {
                avatarView.setImageResource(R.drawable.ic_logo);
                nameView.setText(R.string.notification_system_sender);
            } else {
                NbzGlide.withContext(context).loadAvatar(user.getAvatar()).into(avatarView);
                nameView.setText(user.getNickname());
            }
            contentView.setText(message.getContent());
            // The time is relative to the moment of binding and is not refreshed until the row is
            // bound again.
            timeView.setText(TimeFormatUtils.formatRelativeTime(message.getCreationTime(), System.currentTimeMillis()));
        }

        @Override
        public void onClick(View v) {
            // A tap that comes before any bind has no message to act on.
            if (message == null) {
                return;
            }
            // Example: in a non-system list, tapping the avatar of a message with a user opens
            // that user's page. Tapping the avatar of a message without a user falls through to
            // the link, as a row tap would.
            if (v == avatarView && type != RequestConstants.TYPE_NOTIFICATION.SYSTEM && message.getUser() != null) {
                HomePageActivity1.start(context, message.getUser().getId());
            } else if (!TextUtils.isEmpty(message.getUrl())) {
                ActivityUtils.handleMessageUri(context, Uri.parse(message.getUrl()));
            }
        }
    }
}
