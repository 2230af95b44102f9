package rma.util.lookup;

import org.openide.util.Lookup;

/**
 * Stand-in for the host's lookup helper; hands on to NetBeans' named-service lookup.
 */
public final class Lookups {
  private Lookups() {
  }

  public static Lookup forPath(String path) {
    return org.openide.util.lookup.Lookups.forPath(path);
  }
}
