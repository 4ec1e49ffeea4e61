/*
 * Runs the single-file program stubs/server/ApiServer.java in a child JVM on a free port, at most
 * once per test JVM, and points the app at it through the api.base system property. start blocks
 * until the child prints a line containing listening. A daemon thread then scans the rest of the
 * output for SMS lines, and code hands those verification codes to tests.
 */
package com.calrenex.xiangxunqi;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The backend stand-in of stubs/server, started once for the test run; api.base points the app at it. */
public final class TestServer {
  private static final Map<String, String> codes = new ConcurrentHashMap<>();
  private static boolean started;

  private TestServer() {
  }

  public static synchronized void start() throws Exception {
    if (started) return;
    int port;
    // Port 0 lets the OS pick a free port; the socket is closed again so the child can bind it.
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    Process p = new ProcessBuilder(java, "stubs/server/ApiServer.java", String.valueOf(port)).redirectErrorStream(true).start();
    Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
    BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
    String line;
    while ((line = out.readLine()) != null && !line.contains("listening")) {
      System.out.println(line);
    }
    // Output ending before the ready line means the child exited.
    if (line == null) throw new IllegalStateException("backend stand-in did not start");
    Thread reader = new Thread(() -> {
      Pattern sms = Pattern.compile("SMS (\\S+) type (\\S+) code (\\d+)");
      try {
        for (String l; (l = out.readLine()) != null; ) {
          Matcher m = sms.matcher(l);
          // Keys are phone/type, so a newer code for the same pair replaces the older one.
          if (m.find()) codes.put(m.group(1) + "/" + m.group(2), m.group(3));
        }
      } catch (Exception e) {
        // the server ended
      }
    });
    reader.setDaemon(true);
    reader.start();
    System.setProperty("api.base", "http://127.0.0.1:" + port);
    started = true;
  }

  /** The latest code the server printed for that phone and sms_type, waiting for it up to 5 s. */
  public static String code(String phone, String type) throws InterruptedException {
    for (int i = 0; i < 100 && !codes.containsKey(phone + "/" + type); i++) Thread.sleep(50);
    // remove hands each code out once; null comes back if none arrived within the wait.
    return codes.remove(phone + "/" + type);
  }
}
