package com.welsatro.util;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 云台(PTZ)控制：每个动作作为一个 UDP 包发送到 VauPtzAdd:VauPtzPort。
 * The constructor only keeps the values; name lookup and sending happen on a background thread.
 */
public class PtzUdpClient {

	private static final String TAG = "PtzUdpClient";

	private final String host;
	private final int port;
	private final String userId;
	private final String puIdChannelNo;
	private final int ptStep; // 云台转动默认步长
	private final int zStep; // 镜头变倍默认步长

	public PtzUdpClient(String host, int port, String userId, String puIdChannelNo, int ptStep, int zStep) {
		this.host = host;
		this.port = port;
		this.userId = userId;
		this.puIdChannelNo = puIdChannelNo;
		this.ptStep = ptStep;
		this.zStep = zStep;
	}

	/**
	 * 发送云台动作
	 * @param opId 云台动作
	 * @param stepSize 步长，不大于 0 时用默认步长
	 */
	public void ptzAction(int opId, int stepSize) {
		// Same key=value&... form as the rtsp address the values came from.
		final String command = "UserId=" + userId + "&PuId-ChannelNo=" + puIdChannelNo
				+ "&OpId=" + opId + "&Step=" + (stepSize > 0 ? stepSize : ptStep)
				+ "&ZStep=" + zStep;
		new Thread(new Runnable() {
			@Override
			public void run() {
				DatagramSocket socket = null;
				try {
					byte[] data = command.getBytes("UTF-8");
					socket = new DatagramSocket();
					socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
				} catch (Exception e) {
					Log.e(TAG, "ptz send failed: " + command, e);
				} finally {
					if (socket != null) {
						socket.close();
					}
				}
			}
		}, "ptz-udp").start();
	}
}
