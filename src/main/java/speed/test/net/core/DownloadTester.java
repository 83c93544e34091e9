/*
 * Measures download throughput on its own thread. It fetches the server's test images one after
 * another through SpeedTester.open, counts the bytes read, and updates avgSpeed after every read
 * so another thread can poll progress. The loop stops after the last file or once 15 seconds have
 * passed. sizeData then holds the final rate, and finished is set even when an exception ends the
 * run.
 */
package speed.test.net.core;

import android.util.Log;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 下载测试：依次下载服务器目录下的测速图片（random350x350.jpg 起），最长 15 秒。
 * avgSpeed 为进行中的速度，sizeData 为结束时的速度，单位 Mbps。
 */
public class DownloadTester extends Thread {
    private static final String[] FILES = {"random350x350.jpg", "random500x500.jpg", "random750x750.jpg",
            "random1000x1000.jpg", "random1500x1500.jpg", "random2000x2000.jpg"};
    public String baseUrl;
    public volatile double avgSpeed = 0;
    public volatile double sizeData = 0;
    public volatile boolean finished = false;

    public DownloadTester(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        long bytes = 0;
        byte[] buffer = new byte[65536];
        try {
            files:
            for (String file : FILES) {
                // Each name is appended directly to baseUrl, so baseUrl must already end with the
                // directory separator.
                try (InputStream in = SpeedTester.open(baseUrl + file).getInputStream()) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes += n;
                        avgSpeed = mbps(bytes, start);
                        if (System.currentTimeMillis() - start > 15000) {
                            // The labelled break leaves both loops, so the remaining files are
                            // skipped as well as the current one.
                            break files;
                        }
                    }
                }
            }
            // An exception jumps past this line, so sizeData stays 0 on failure.
            sizeData = mbps(bytes, start);
        } catch (Exception e) {
            Log.e("DownloadTester", "download: " + e);
        }
        finished = true;
    }

    static double mbps(long bytes, long start) {
        // For example, 2,500,000 bytes in 2000 ms is 20 megabits over 2 s, which gives 10 Mbps.
        // The max(1, …) keeps the divisor non-zero on the first read.
        return bytes * 8 / 1e6 / (Math.max(1, System.currentTimeMillis() - start) / 1000.0);
    }

    public double round(double value, int places) {
        return new BigDecimal(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
