/*
 * Watches the SMS content provider and, on each change, pulls a numeric verification code out of
 * the newest message received since registration, then posts it to the caller's Handler. register
 * stamps the start time and subscribes the inner observer. Each change runs readLatestSms, which
 * queries the provider, filters on two fixed phrases, applies a regex and sends a message with
 * what -50. Call unregister before detachContext, since register, unregister and the read all
 * return early once the context is null.
 */
package cn.com.dorrenex.floweridentification.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiverManager {
    private static final Uri SMS_URI = Uri.parse("content://sms");

    private Context context;
    private SmsObserver smsObserver;
    private long lastCheckTime;
    private Handler handler;

    public SmsReceiverManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        // Built with a null Handler, so the observer's callbacks are not posted to a looper;
        // results reach the caller only through the outer handler.
        smsObserver = new SmsObserver(this.context, null);
    }

    public void detachContext() {
        context = null;
    }

    public void register() {
        // Only messages dated at or after this moment are read, so an SMS that arrived before
        // registering is never picked up.
        lastCheckTime = System.currentTimeMillis();
        if (context != null && smsObserver != null) {
            // true also reports changes on child URIs such as individual message rows.
            context.getContentResolver()
                    .registerContentObserver(SMS_URI, true, smsObserver);
        }
    }

    public void unregister() {
        if (context != null && smsObserver != null) {
            context.getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    private class SmsObserver extends ContentObserver {
        public SmsObserver(Context context, Handler handler) {
            super(handler);
            // Overwrites the outer context with the one passed in, which is the same object the
            // outer constructor just stored.
            SmsReceiverManager.this.context = context;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            readLatestSms();
        }

        private void readLatestSms() {
            if (SmsReceiverManager.this.context == null) {
                return;
            }

            ContentResolver resolver = SmsReceiverManager.this.context.getContentResolver();
            // Sorted newest first, so moveToFirst lands on the latest qualifying message and older
            // ones are ignored.
            Cursor cursor = resolver.query(SMS_URI,
                    null,
                    "date>=?",
                    new String[]{String.valueOf(lastCheckTime)},
                    "date desc");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String bodyString =
                            cursor.getString(cursor.getColumnIndex("body"));

                    // Both fixed phrases must appear, so unrelated messages that contain digits
                    // are skipped.
                    if (!TextUtils.isEmpty(bodyString)
                            && bodyString.contains("花伴侣")
                            && bodyString.contains("验证码")) {
                        // Greedy run of 4 to 6 digits: find takes the first place with at least
                        // four digits, so "12345678" yields "123456" and "123" yields nothing.
                        String pattern = "(\\d{4,6})";
                        Pattern p = Pattern.compile(pattern);
                        Matcher matcher = p.matcher(bodyString);
                        if (matcher.find()) {
                            String code = matcher.group(0);
                            Message message = new Message();
                            // The receiving handler has to check for what == -50; obj holds the
                            // code as a String.
                            message.what = -50;
                            message.obj = code;
                            handler.sendMessage(message);
                        }
                    }
                }

                cursor.close();
            }
        }
    }
}
