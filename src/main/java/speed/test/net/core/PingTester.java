/*
 * Measures round-trip time to host on its own thread. It first runs the system ping with count
 * probes, copying each reply's time= value into instantRtt and the average from the summary line
 * into avgRtt. If no average was parsed, it times count InetAddress.isReachable calls with a
 * 2-second limit each and averages only the replies. finished is set after either path.
 */
package speed.test.net.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 延迟测试：用系统 ping 发 count 次，每个回包更新 instantRtt，结束时 avgRtt 为平均值（毫秒）。
 * 系统 ping 不能用时，改为计时 InetAddress.isReachable。
 */
public class PingTester extends Thread {
    public String host;
    public int count;
    public volatile double instantRtt = 0;
    public volatile double avgRtt = 0;
    public volatile boolean finished = false;

    public PingTester(String host, int count) {
        this.host = host;
        this.count = count;
    }

    @Override
    public void run() {
        try {
            Process process = new ProcessBuilder("ping", "-c", String.valueOf(count), host).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Pattern time = Pattern.compile("time=([0-9.]+)");
            // Captures the second number of the min/avg/max summary. For "= 10.1/12.3/15.0/", that
            // is 12.3.
            Pattern avg = Pattern.compile("min/avg/max[^=]*= *[0-9.]+/([0-9.]+)/");
            for (String line; (line = reader.readLine()) != null; ) {
                Matcher m = time.matcher(line);
                if (m.find()) {
                    instantRtt = Double.parseDouble(m.group(1));
                }
                m = avg.matcher(line);
                if (m.find()) {
                    avgRtt = Double.parseDouble(m.group(1));
                }
            }
            process.waitFor();
        } catch (Exception ignored) {
        }
        // avgRtt is still 0 when the process could not start or printed no summary, so 0 also
        // means "not measured" here.
        if (avgRtt == 0) {
            double sum = 0;
            int replies = 0;
            for (int i = 0; i < count; i++) {
                try {
                    long start = System.nanoTime();
                    if (InetAddress.getByName(host).isReachable(2000)) {
                        // The timed span includes getByName, so name lookup time is part of this
                        // value.
                        instantRtt = (System.nanoTime() - start) / 1e6;
                        sum += instantRtt;
                        replies++;
                    }
                } catch (Exception ignored) {
                }
            }
            // Probes that fail or time out are left out of the average. With no replies, avgRtt
            // stays 0.
            avgRtt = replies > 0 ? sum / replies : 0;
        }
        finished = true;
    }
}
