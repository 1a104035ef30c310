/*
 * Shows push notifications through one notification channel whose id comes from a string resource.
 * show makes sure the channel exists, takes the next id from the shared SequenceCounter, builds a
 * notification that opens the given Intent, and posts it under that id. Because every call draws a
 * new id, notifications don't replace one another. The accent color and channel id are resolved
 * once, in the constructor.
 */
package com.evlalia.android.push.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.evlalia.android.R;
import com.evlalia.android.push.counter.SequenceCounter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Notifications are sent via [NotificationChannel]s.
 */
public final class ChannelNotifier implements Notifier {

	/**
	 * Supplies a fresh id for each notification; the same id is used for posting and for the
	 * intent action.
	 */
	private final SequenceCounter idSequence;
	private final NotificationManagerCompat notificationManager;
	private final Context context;
	private final String channelId;
	private final int accentColor;

	public ChannelNotifier(Context context,
                         SequenceCounter sequence,
                         NotificationManagerCompat manager) {
		this.context = context;
		idSequence = sequence;
		notificationManager = manager;
		String channel = context.getString(R.string.channel_id);
		channelId = channel;
		accentColor = ContextCompat.getColor( context, R.color.accent );
	}

	/**
	 * Changes the caller's Intent in place. The PendingIntent request code is fixed at 606, and
	 * Android matches PendingIntents by intent action among other things, so a per-id action keeps
	 * each notification's PendingIntent separate instead of reusing one.
	 */
	private Intent setNotificationAction(Intent intent, int id) {
		intent.setAction("view.notification." + id);
		return intent;
	}

	/**
	 * Android fixes a channel's importance once the channel is created, so changing HIGH here has
	 * no effect on devices that already have it.
	 */
	private NotificationChannel createChannel(String channelId) {
		int importance = NotificationManager.IMPORTANCE_HIGH;
		NotificationChannel channel = new NotificationChannel(channelId, "evlalia", importance );
		channel.enableVibration(true);
		return channel;
	}

	private Notification buildNotification(int id, Intent intent, String title, String body) {
		// FLAG_UPDATE_CURRENT replaces the extras if a PendingIntent with the same action and
		// request code already exists.
		PendingIntent pendingIntent = PendingIntent.getActivity( context, 606, setNotificationAction( intent, id), PendingIntent.FLAG_UPDATE_CURRENT );
		NotificationCompat.Builder builder = new NotificationCompat.Builder( context, channelId );
		builder.setSmallIcon( R.drawable.ic_push_notification );
		builder.setContentTitle( title );
		builder.setContentText( body );
		// -1 is NotificationCompat.DEFAULT_ALL, which turns on the default sound, vibration and
		// lights.
		builder.setDefaults( -1 );
		builder.setAutoCancel( true );
		builder.setColor( accentColor );
		builder.setContentIntent( pendingIntent );
		Notification build = builder.build();
		Intrinsics.checkNotNullExpressionValue(build, "NotificationCompat.Build\u2026        build()\n        }");

		return build;
	}

	/**
	 * Below Android O there are no channels: the lookup gives null and nothing is created, and the
	 * builder's channel id is ignored.
	 */
	private void ensureChannel(NotificationManagerCompat manager) {
		NotificationChannel current = manager.getNotificationChannel( channelId );
		if (current == null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel newChannel = createChannel(channelId);
				manager.createNotificationChannel( newChannel );
			}
		}
	}

	@Override
	public void show(Intent intent,String title, String body) {
		ensureChannel( notificationManager );
		// Ensuring the channel comes before posting, because on O and later a notification sent to
		// a channel that does not exist is not shown.
		int id = idSequence.next();
		Notification notification = buildNotification(id, intent, title, body);
		notificationManager.notify( id, notification );
	}
}
