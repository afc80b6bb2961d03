/*
 * A React Native package that registers a single native module, UtilModule, built with the React
 * application context.
 */
package com.galretix.custom.js;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册原生模块 UtilModule（JS 中的 "androidUtil"）
 */
public class AnExampleReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new list and module are created on each call, so every React context gets its own
        // UtilModule.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new UtilModule(reactContext));
        return modules;
    }
}
