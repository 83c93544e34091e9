/*
 * Loads the speed-test server list on its own thread. It reads the service address from
 * PreferenceUtil, then fetches the config page and takes the client tag's latitude and longitude.
 * Next it fetches the static server list and fills urlList and serverInfo, both keyed by server
 * id. finished becomes true only when both pages were read and parsed; a missing client tag or any
 * exception leaves it false. open is also used by the download and upload testers, so every
 * request gets the same 10-second timeouts.
 */
package speed.test.net.core;

import android.util.Log;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 测速服务器列表：先向测速服务取本机位置（speedtest-config.php 的 client 行），再取服务器列表
 * （speedtest-servers-static.php 的 server 行）。取不到时 finished 保持 false，页面等 15 秒后提示。
 */
public class SpeedTester extends Thread {
    /** PreferenceUtil 中测速服务地址的键，值如 https://www.speedtest.net */
    public static final String SERVER_LIST_ADDRESS = "speed_test_server_list_address";

    /** 服务器 id -> 上传地址（下载文件在同一目录下） */
    public HashMap<Integer, String> urlList = new HashMap<>();
    /** 服务器 id -> 0 纬度, 1 经度, 2 名称, 3 国家, 4 国家代码, 5 赞助商, 6 主机（host:8080） */
    public HashMap<Integer, List<String>> serverInfo = new HashMap<>();
    public double latitude = 0.0;
    public double longitude = 0.0;
    public volatile boolean finished = false;

    @Override
    public void run() {
        String address = PreferenceUtil.getString(SERVER_LIST_ADDRESS, "https://www.speedtest.net");
        try {
            // Matches an opening client tag up to its closing angle bracket. attr then reads
            // attributes from that matched text.
            Matcher client = Pattern.compile("<client [^>]*").matcher(read(address + "/speedtest-config.php"));
            if (!client.find()) {
                // Returning here skips the final flag, so callers see finished as false.
                return;
            }
            latitude = Double.parseDouble(attr(client.group(), "lat"));
            longitude = Double.parseDouble(attr(client.group(), "lon"));
            Matcher server = Pattern.compile("<server [^>]*").matcher(read(address + "/speedtest-servers-static.php"));
            while (server.find()) {
                String s = server.group();
                // A server tag without an id makes attr return "", which makes parseInt throw and
                // ends the parse with finished false. A repeated id overwrites the earlier entry
                // in both maps.
                int id = Integer.parseInt(attr(s, "id"));
                urlList.put(id, attr(s, "url"));
                // The order here must match the index layout documented on serverInfo. Any absent
                // attribute is stored as "".
                serverInfo.put(id, Arrays.asList(attr(s, "lat"), attr(s, "lon"), attr(s, "name"),
                        attr(s, "country"), attr(s, "cc"), attr(s, "sponsor"), attr(s, "host")));
            }
            finished = true;
        } catch (Exception e) {
            Log.e("SpeedTester", "server list: " + e);
        }
    }

    static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }

    private static String read(String url) throws Exception {
        try (InputStream in = open(url).getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies until read signals end of stream. The bytes are decoded as UTF-8 only after
            // the whole body is in memory.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static String attr(String tag, String name) {
        // The leading whitespace in the pattern stops a name from matching the end of a longer
        // attribute name. For example, "id" does not match inside "sid=". name is placed into the
        // pattern as given, so it must hold no regex metacharacters.
        Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1) : "";
    }
}
