package com.welsatro.ningbo.traffic.ui.util;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Query helper over the system DownloadManager, used to show the progress of an app download.
 */
public class DownloadManagerPro {

	/** Downloads of this app; observe it for progress changes. */
	public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

	private DownloadManager downloadManager;

	public DownloadManagerPro(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	/**
	 * @return DownloadManager.STATUS_* of the download, -1 when it is unknown
	 */
	public int getStatusById(long downloadId) {
		return getBytesAndStatus(downloadId)[2];
	}

	/**
	 * @return {bytes downloaded so far, total bytes, status}; each -1 when unknown
	 */
	public int[] getBytesAndStatus(long downloadId) {
		int[] result = new int[] { -1, -1, -1 };
		Cursor c = null;
		try {
			c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
			if (c != null && c.moveToFirst()) {
				result[0] = (int) c.getLong(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				result[1] = (int) c.getLong(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				result[2] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}
}
