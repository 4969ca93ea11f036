/* Stand-in for the ShareSDK sign-in and share service: a platform account kept in PlatformDb. showUser
 * authorises it locally when it is not valid yet (a user id made once per platform on this device, a new
 * token each time) and answers through the listener on the main thread; removeAccount drops the token. */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;
	/** How long a locally made token stays valid. */
	private static final long TOKEN_LIFETIME = 90L * 24 * 3600 * 1000;

	private final Context context;
	private final PlatformDb db;
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
		this.db = new PlatformDb(context, getName());
	}

	public abstract String getName();

	public Context getContext() {
		return context;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.getToken() != null && db.getExpiresTime() > System.currentTimeMillis();
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void removeAccount() {
		db.removeAccount();
	}

	public void showUser(String account) {
		if (!isValid()) {
			String id = db.getUserId();
			if (id == null)
				id = UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
			db.save(id, UUID.randomUUID().toString().replace("-", ""),
					System.currentTimeMillis() + TOKEN_LIFETIME, getName() + " user " + id.substring(0, 4));
		}
		final HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.getUserId());
		res.put("name", db.getUserName());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Only onComplete is ever called here; the real SDK reports failed or cancelled
				// requests through onError and onCancel.
				if (listener != null)
					listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
			}
		});
	}
}
