/*
 * Host stand-in, not app code: Robolectric's part for dalvik.system.DexFile. ARouter finds its route classes by
 * listing the app's dex files, which do not exist on the JVM; this shadow lists the classes of the class path
 * instead, so that ARouter's own unchanged init finds its classes and the app's. Registered in robolectric.properties.
 */
package com.calrenex.xiangxunqi.host;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = DexFile.class, isInAndroidSdk = false)
public class ShadowDexFile {
  private static List<String> classNames;

  @Implementation
  protected void __constructor__(String fileName) {
  }

  @Implementation
  protected void __constructor__(File file) {
  }

  @Implementation
  protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) {
    return ReflectionHelpers.callConstructor(DexFile.class, ClassParameter.from(String.class, sourcePathName));
  }

  @Implementation
  protected Enumeration<String> entries() {
    return Collections.enumeration(classNames());
  }

  @Implementation
  protected void close() {
  }

  private static synchronized List<String> classNames() {
    if (classNames == null) {
      classNames = new ArrayList<>();
      String path = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
      for (String entry : path.split(File.pathSeparator)) {
        File file = new File(entry);
        if (file.isDirectory()) {
          walk(file, file.getAbsolutePath().length() + 1);
        } else if (file.getName().endsWith(".jar") && file.isFile()) {
          try (JarFile jar = new JarFile(file)) {
            jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class"))
                .forEach(n -> classNames.add(n.substring(0, n.length() - 6).replace('/', '.')));
          } catch (IOException e) {
            // an unreadable jar holds no route
          }
        }
      }
    }
    return classNames;
  }

  private static void walk(File dir, int rootLength) {
    File[] files = dir.listFiles();
    if (files == null) return;
    for (File f : files) {
      if (f.isDirectory()) {
        walk(f, rootLength);
      } else if (f.getName().endsWith(".class")) {
        String p = f.getAbsolutePath();
        classNames.add(p.substring(rootLength, p.length() - 6).replace(File.separatorChar, '.'));
      }
    }
  }
}
