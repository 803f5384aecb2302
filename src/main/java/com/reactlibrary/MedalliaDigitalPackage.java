/*
 * Registers one React Native package that exposes a single native module, MedalliaModule, and no
 * view managers.
 */
package com.reactlibrary;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.pelvelor.my3.MedalliaModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MedalliaDigitalPackage implements ReactPackage {

	@Override
	public List<NativeModule> createNativeModules(ReactApplicationContext reactContext){
		// Each call builds a new module bound to the given context, returned in a fixed-size list.
		return Arrays.<NativeModule>asList(new MedalliaModule(reactContext));		
		}

	@Override
	public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
		return Collections.emptyList();
	}
	}
