/*
 * Measures upload throughput on its own thread. Each request POSTs one random 1 MB chunk, for up
 * to 16 requests or until 15 seconds have passed since startTime. uploadedBytes grows in 64 KB
 * steps while writing. getSpeed converts it to Mbps with DownloadTester.mbps, so another thread
 * can poll progress. rawSpeed holds the final rate, and finished is set even when an exception
 * ends the run.
 */
package speed.test.net.core;

import android.util.Log;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.util.Random;

/**
 * 上传测试：向服务器的上传地址 POST 随机数据块（每块 1 MB，共 16 块，最长 15 秒）。
 * getSpeed() 为进行中的速度，rawSpeed 为结束时的速度，单位 Mbps；uploadedBytes 为本次已上传字节。
 */
public class UploadTester extends Thread {
    /**
     * This field is static, so all instances share it; each run resets it to 0 before starting.
     */
    public static volatile long uploadedBytes = 0;
    public String url;
    public volatile long startTime = 0;
    public volatile double rawSpeed = 0;
    public volatile boolean finished = false;

    public UploadTester(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        byte[] chunk = new byte[1 << 20];
        new Random().nextBytes(chunk);
        uploadedBytes = 0;
        startTime = System.currentTimeMillis();
        try {
            // The time limit is checked only between requests, so a 1 MB request that has started
            // is finished even after 15 seconds.
            for (int i = 0; i < 16 && System.currentTimeMillis() - startTime < 15000; i++) {
                HttpURLConnection connection = SpeedTester.open(url);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                // The declared length is 1,048,576 bytes. The inner loop writes 16 pieces of
                // 65,536 bytes, which add up to exactly that.
                connection.setFixedLengthStreamingMode(chunk.length);
                try (OutputStream out = connection.getOutputStream()) {
                    for (int off = 0; off < chunk.length; off += 65536) {
                        out.write(chunk, off, 65536);
                        uploadedBytes += 65536;
                    }
                }
                // Opening and closing the response stream completes the request before the next
                // chunk is sent.
                connection.getInputStream().close();
            }
            rawSpeed = getSpeed();
        } catch (Exception e) {
            Log.e("UploadTester", "upload: " + e);
        }
        finished = true;
    }

    public double getSpeed() {
        // Returns 0 until run has set startTime, so polling before the run starts gives a defined
        // value.
        return startTime == 0 ? 0 : DownloadTester.mbps(uploadedBytes, startTime);
    }

    public double round(double value, int places) {
        return new BigDecimal(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
