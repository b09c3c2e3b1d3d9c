/*
 * Owns one FIFO queue of full URLs and one worker thread. addReport enqueues from any thread, the
 * worker that startQueue creates takes and sends each URL in turn, and quit interrupts the worker.
 * Reports added before startQueue wait in the queue until it runs.
 */
package com.duowan.supersdk.report;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sends reports one at a time, in the order they were added, as HTTP GETs on one background
 * thread. A report that fails is logged and dropped.
 */
class ReportQueue {
	private static final String TAG = "SDK_REPORT";
	private static final int TIMEOUT = 10 * 1000;

	private final BlockingQueue<String> mQueue = new LinkedBlockingQueue<String>();
	private Thread mThread;

	public void startQueue() {
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						// take blocks while the queue is empty, and an interrupt there ends the
						// loop, so after quit any queued reports stay unsent.
						send(mQueue.take());
					}
				} catch (InterruptedException e) {
					Log.i(TAG, "queue quit");
				}
			}
		}, "ReportQueue");
		mThread.start();
	}

	public void addReport(String url, String params) {
		// Plain concatenation, so url must already end with its '?' or separator.
		mQueue.offer(url + params);
	}

	public void quit() {
		if (mThread != null) {
			mThread.interrupt();
		}
	}

	private void send(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// Asking for the response code is what sends the GET; the body is never read.
			Log.d(TAG, "report " + connection.getResponseCode());
		} catch (IOException e) {
			Log.e(TAG, "report failed: " + e.getMessage());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
