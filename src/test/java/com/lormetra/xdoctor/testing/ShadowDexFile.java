package com.lormetra.xdoctor.testing;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no dex files, so ARouter's ClassUtils.getFileNameByPackageName() (which enumerates
 * {@code new DexFile(applicationInfo.sourceDir).entries()}) finds nothing. This shadow makes every DexFile
 * enumerate the ARouter route classes (package com.alibaba.android.arouter.routes) that are on the test
 * classpath: the app's own (generated or hand-written) and those of AARs such as arouter-api itself.
 * Registered for all tests in src/test/resources/robolectric.properties (shadows=...).
 */
@Implements(DexFile.class)
public class ShadowDexFile {
  /**
   * Trailing slash matches both classpath resource lookups and jar entry names.
   */
  private static final String ROUTES_DIR = "com/alibaba/android/arouter/routes/";

  /**
   * cookie is ignored, so every DexFile lists the same route classes.
   */
  @Implementation
  protected static String[] getClassNameList(Object cookie) {
    // Sorted and de-duplicated: a class found under two roots is listed once.
    TreeSet<String> names = new TreeSet<>();
    try {
      // Every classpath root holding this package: class folders and jars alike.
      Enumeration<URL> roots = ShadowDexFile.class.getClassLoader().getResources(ROUTES_DIR);
      while (roots.hasMoreElements()) {
        URL url = roots.nextElement();
        if ("file".equals(url.getProtocol())) {
          String[] files = new File(url.toURI()).list();
          if (files != null) {
            // Only direct children; subfolder names have no .class suffix and are dropped by
            // add().
            for (String f : files) add(names, ROUTES_DIR + f);
          }
        } else if ("jar".equals(url.getProtocol())) {
          try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
              String n = e.nextElement().getName();
              // Direct children only, matching the folder branch; nested names are skipped.
              if (n.startsWith(ROUTES_DIR) && n.indexOf('/', ROUTES_DIR.length()) < 0) add(names, n);
            }
          }
        }
      }
    } catch (IOException | URISyntaxException e) {
      throw new IllegalStateException(e);
    }
    return names.toArray(new String[0]);
  }

  private static void add(TreeSet<String> names, String path) {
    if (path.endsWith(".class")) {
      // Example: com/alibaba/android/arouter/routes/X.class becomes
      // com.alibaba.android.arouter.routes.X.
      names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
    }
  }
}
