/*
 * Stands in for RxPermissions' (com.tbruyelle.rxpermissions2) Permission, which no registry
 * serves: one permission's name and whether it is granted. Written from the callers.
 */
package com.tbruyelle.rxpermissions2;

public class Permission {
  public final String name;
  public final boolean granted;

  Permission(String name, boolean granted) {
    this.name = name;
    this.granted = granted;
  }
}
