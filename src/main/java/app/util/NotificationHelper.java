/*
 * Registers a low-importance notification channel on API 26 and later, under a fixed id held in a
 * static field so the id can be read without an instance.
 */
package app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

public class NotificationHelper {
	public static String channelId = "YOUR_CHANNEL_ID";
	private String channelName = "Your human readable notification channel name";
	private String channelDescription = "description";
	Context context;

	@RequiresApi(api = Build.VERSION_CODES.O)
	public NotificationHelper(Context context) {
		this.context = context;
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	public void createChannel() {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		int importance = NotificationManager.IMPORTANCE_LOW;

		NotificationChannel notificationChannel = new NotificationChannel(
				channelId, channelName, importance);

		// Calling this again with the same id leaves the importance of an existing channel
		// unchanged, because Android keeps the channel the user already has.
		notificationManager.createNotificationChannel(notificationChannel);
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	public String getChannelId() {
		return channelId;
	}

}
