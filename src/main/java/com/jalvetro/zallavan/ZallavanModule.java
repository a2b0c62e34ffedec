/*
 * Exposes analytics calls to JavaScript as a React Native native module: initialisation,
 * consent-framework initialisation, page-view tagging and turning audience measurement on or off.
 * Every bridge method wraps its work in try/catch. On any exception it hands onError the map built
 * by extractExceptionDetails instead of throwing across the bridge. init and tcfInit cast the
 * application context to MainApplication, so they rely on the app's Application being that class.
 */
package com.jalvetro.zallavan;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.jalvetro.MainApplication;

import zallavan.analytics.Zallavan;
import zallavan.analytics.ZallavanSession;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ZallavanModule extends ReactContextBaseJavaModule {
  public ZallavanModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /**
   * JavaScript looks the module up by this name, and the same string serves as the log tag in
   * every method.
   */
  @Override
  public String getName() {
    return "ZallavanModule";
  }

  /**
   * Builds the error payload sent to JavaScript: the exception's simple class name, its message
   * (which may be null) and the full stack trace text.
   */
  private WritableMap extractExceptionDetails(Exception e) {
    WritableMap params = Arguments.createMap();
    params.putString("name", e.getClass().getSimpleName());
    params.putString("message", e.getMessage());
    params.putString("stack", Log.getStackTraceString(e));

    return params;
  }

  @ReactMethod
  public void init(String networkLabel, Callback onError) {
    try {
      Log.d(getName(), "Zallavan init - invoked");
      // If the Application is not a MainApplication, the ClassCastException is caught below and
      // reported through onError.
      Zallavan.init(
        (MainApplication) getReactApplicationContext().getApplicationContext());
      Log.d(getName(), "Disable audience measurement by default");
    } catch (Exception e) {
      onError.invoke(this.extractExceptionDetails(e));
    }
  }

  @ReactMethod
  public void tcfInit(String networkLabel,Callback onError) {
    try {
      Log.d(getName(), "Zallavan TCF init - invoked");
      Zallavan.tcfInit(
        (MainApplication) getReactApplicationContext().getApplicationContext(), true);
      Log.d(getName(), "Disable audience measurement by default");
    } catch (Exception e) {
      onError.invoke(this.extractExceptionDetails(e));
    }
  }

  @ReactMethod
  public void tagPageViewWithAttributes(ReadableMap parameters, Callback onError) {
    try {
      // requireNonNull turns a missing current activity into a NullPointerException, so onError is
      // called before anything is tagged.
      ZallavanSession session = new ZallavanSession(Objects.requireNonNull(this.getCurrentActivity()));
      Map<String, String> map = new HashMap<>();
      ReadableMapKeySetIterator iterator = parameters.keySetIterator();

      while (iterator.hasNextKey()) {
        String key = iterator.nextKey();

        // Flattens the JavaScript map to strings. Numbers are read as doubles, so 3 becomes "3.0",
        // and booleans become "true" or "false". Null and Map values fall through every branch and
        // are left out.
        if (parameters.getType(key) == ReadableType.String) {
          map.put(key, parameters.getString(key));

        } else if (parameters.getType(key) == ReadableType.Number) {
          map.put(key, String.valueOf(parameters.getDouble(key)));

        } else if (parameters.getType(key) == ReadableType.Boolean) {
          map.put(key, String.valueOf(parameters.getBoolean(key)));

        } else if (parameters.getType(key) == ReadableType.Array) {
          // Arrays are stored as the ReadableArray's toString text.
          map.put(key, Objects.requireNonNull(parameters.getArray(key)).toString());
        }
      }

      // The flattened map is sent as the attributes of a "PageView" event.
      session.tagEvent("PageView", map);
      Log.d(getName(), "Tagging page view with attributes -> " + "Zallavan"+map);
    } catch (Exception e) {
      onError.invoke(this.extractExceptionDetails(e));
    }
  }


  @ReactMethod
  public void enableAudienceMeasurements(Callback onError) {
    try {
      Log.d(getName(), "Enabling audience measurement -> " + "Zallavan");
      // With no current activity, the dereference throws and the error reaches onError, so opting
      // back in needs a foreground activity.
      Zallavan.setOptOut(false,this.getCurrentActivity().getApplication());
    } catch (Exception e) {
      onError.invoke(this.extractExceptionDetails(e));
    }
  }

  @ReactMethod
  public void disableAudienceMeasurements(Callback onError) {
    try {
      // Unlike the enable path, this uses the React application context, so it works without a
      // foreground activity.
      Zallavan.setOptOut(true,Objects.requireNonNull(this.getReactApplicationContext()));
      Log.d(getName(), "Disabling audience measurement -> " + "Zallavan ");
    } catch (Exception e) {
      onError.invoke(this.extractExceptionDetails(e));
    }
  }
}
