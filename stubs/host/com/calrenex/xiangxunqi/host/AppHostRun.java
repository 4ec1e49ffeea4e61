/*
 * Host stand-in, not app code: the start of the app for a person (README, `exec:exec@host`). Runs the app under
 * Robolectric with Host and answers the commands read from standard input, one a line; with no input at all it
 * shows the first screens for a few seconds and stops. Not named like a test, so surefire leaves it out.
 */
package com.calrenex.xiangxunqi.host;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHostRun {
  @Test
  public void run() throws Exception {
    PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    Host host = Host.start(out);
    String line = in.readLine();
    if (line == null) {
      host.printScreens = true;
      out.println(host.screen());
      host.run(5);
      return;
    }
    do {
      out.println("> " + line);
      try {
        String answer = host.command(line);
        if (answer == null) break;
        out.println(answer);
      } catch (Exception e) {
        out.println("error: " + e);
        e.printStackTrace();
      }
    } while ((line = in.readLine()) != null);
  }
}
