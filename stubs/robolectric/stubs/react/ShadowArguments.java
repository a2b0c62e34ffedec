/*
 * Stand-in for part of the React Native host: Arguments.createMap()/createArray() build native
 * (C++-backed) maps, and React Native's native runtime can't load on the JVM. Under Robolectric this
 * shadow hands out React Native's own Java-only maps and arrays instead, so that code which reports
 * events to the JS side runs. Registered for every test in robolectric.properties.
 */
package stubs.react;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Arguments.class)
public class ShadowArguments {

  @Implementation
  protected static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  @Implementation
  protected static WritableArray createArray() {
    return new JavaOnlyArray();
  }
}
