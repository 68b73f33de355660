package com.welsatro.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 录像播放线程：读取录制的 H.264 文件，按起始码 (00 00 01 / 00 00 00 01) 切分 NAL 单元，
 * 逐个交给 WirelessVideoAPI.decodeframe 解码。
 */
public class PlayRecordThread extends Thread {

	private static final String TAG = "PlayRecordThread";
	/** 每帧间隔 (ms)，约 25 帧/秒 */
	private static final int FRAME_INTERVAL = 40;
	private static final byte[] START_CODE = { 0, 0, 0, 1 };

	/** 暂停标志（所有播放线程共用） */
	public static volatile boolean videoIsPause = false;
	/** 解码尺寸，第一帧前交给解码器 */
	public static int width = 352;
	public static int height = 288;

	public volatile boolean isRunning = false;
	/** 1 = 停止 */
	public volatile int playStopOrStart = 0;

	private WirelessVideoAPI api;
	private String videoSavePath;

	public PlayRecordThread(WirelessVideoAPI api, String videoSavePath) {
		this.api = api;
		this.videoSavePath = videoSavePath;
	}

	private boolean stopped() {
		return !isRunning || playStopOrStart == 1 || isInterrupted();
	}

	@Override
	public void run() {
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(videoSavePath));
			ByteArrayOutputStream nal = new ByteArrayOutputStream();
			boolean started = false; // 已读到第一个起始码
			int zeros = 0;
			int b;
			while (!stopped() && (b = in.read()) != -1) {
				if (b == 1 && zeros >= 2) {
					// A start code ends the NAL before it; its zeros were already written.
					if (started) {
						play(nal.toByteArray(), nal.size() - Math.min(zeros, 3));
					}
					started = true;
					nal.reset();
					nal.write(START_CODE);
					zeros = 0;
					continue;
				}
				zeros = b == 0 ? zeros + 1 : 0;
				if (started) {
					nal.write(b);
				}
			}
			if (started && !stopped() && nal.size() > START_CODE.length) {
				play(nal.toByteArray(), nal.size());
			}
		} catch (IOException e) {
			Log.e(TAG, "cannot play " + videoSavePath, e);
		} catch (InterruptedException e) {
			// stopped by WirelessVideoAPI
		} finally {
			isRunning = false;
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/**
	 * 解码一个 NAL 单元（含起始码），暂停时等待，切片后按帧间隔休眠
	 */
	private void play(byte[] buffer, int length) throws InterruptedException {
		while (videoIsPause && !stopped()) {
			Thread.sleep(50);
		}
		if (stopped() || length <= START_CODE.length) {
			return;
		}
		api.decodeframe(buffer, length);
		int type = buffer[START_CODE.length] & 0x1f;
		if (type == 1 || type == 5) { // 非 IDR / IDR 切片
			Thread.sleep(FRAME_INTERVAL);
		}
	}
}
