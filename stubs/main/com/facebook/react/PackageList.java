package com.facebook.react;

import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the PackageList that React Native's Gradle plugin generates into an app (autolinking);
 * this Maven build has no such step, so the list is written by hand: React Native's main package plus
 * the autolinked packages. The list is a new mutable one on each call, as MainApplication appends to it.
 */
public class PackageList {
  public PackageList(ReactNativeHost reactNativeHost) {
  }

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>(Arrays.<ReactPackage>asList(
      new MainReactPackage(),
      new com.valletia.RNVideoPlayerPackage()
    ));
  }
}
