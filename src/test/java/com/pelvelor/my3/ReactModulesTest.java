package com.pelvelor.my3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Toast;

import com.evsatec.insights.Sdk;
import com.evsatec.insights.repo.db.PropertyConverters;
import com.evsatec.insights.repo.entities.Event;
import com.evsatec.insights.service.NetworkIntentService;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaMethodWrapper;
import com.facebook.react.bridge.JavaModuleWrapper;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ModuleHolder;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReactModulesTest {

    /**
     * Runs after every test, including a failing one.
     */
    @After
    public void endProcess() throws Exception {
        Sdk.endProcess();
    }

    /** What the bridge holds: every module of the packages that the app hands React Native. */
    @SuppressWarnings("unchecked")
    private static List<NativeModule> modules(ReactApplicationContext context) throws Exception {
        // Throws ClassCastException unless Robolectric runs the test with MainApplication.
        MainApplication app = (MainApplication) context.getApplicationContext();
        // getPackages is protected on ReactNativeHost, so it is reached by reflection; invoke
        // still runs the host's override.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : (List<ReactPackage>) getPackages.invoke(app.getReactNativeHost())) {
            // Every package must hand over no view managers; this is checked on each call.
            assertTrue(reactPackage.createViewManagers(context).isEmpty());
            // Modules keep package order.
            modules.addAll(reactPackage.createNativeModules(context));
        }
        return modules;
    }

    /** The bridge calls a module's @ReactMethod by its name, through React Native's own wrapper. */
    private static void call(NativeModule module, String name, Object argument) throws Exception {
        // Only methods declared on the module's own class are searched, and the first with the
        // name wins.
        for (Method method : module.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
                // The wrapper converts the argument as the bridge would, and false marks an
                // asynchronous call. With a null JS instance and a single argument, only
                // one-parameter methods without a callback or promise can be called.
                new JavaMethodWrapper(new JavaModuleWrapper(null, new ModuleHolder(module)), method, false)
                        .invoke(null, JavaOnlyArray.of(argument));
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void eachPackageHandsOverItsModuleAndNoViewManagers() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(Sdk.awaitSetUp());
        List<String> names = new ArrayList<>();
        for (NativeModule module : modules(context)) {
            names.add(module.getName());
        }
        // get(0) and get(1) in the other tests rely on this order.
        assertEquals(Arrays.asList("EvsatecModule", "Medallia"), names);
    }

    @Test
    public void initialiseEvsatecStoresAppOpenWithThePartyIdAndFlushes() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(Sdk.awaitSetUp());
        EvsatecModule evsatec = (EvsatecModule) modules(context).get(0);
        assertEquals(Toast.LENGTH_LONG, evsatec.getConstants().get("LONG"));
        call(evsatec, "initialiseEvsatec", "party-7");
        Sdk.awaitCount(1);
        Event appOpen = Sdk.storedEvents().get(0);
        assertEquals("APP_OPEN", appOpen.getEventName());
        // The party id is stored as a one-value PARTY_ID property.
        assertEquals("[{\"propertyValues\":[\"party-7\"],\"propertyName\":\"PARTY_ID\"}]", PropertyConverters.propertiesToJson(appOpen.getProperties()));
        // The flush shows up as a started NetworkIntentService.
        assertEquals(NetworkIntentService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void showFormShowsTheFormOnTheCurrentActivity() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(Sdk.awaitSetUp());
        NativeModule medallia = modules(context).get(1);
        // With no activity, as while the app is in the background, no form is shown.
        call(medallia, "showForm", "form-11");
        // Runs tasks posted to the main thread, so any dialog from showForm exists before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // onHostResume gives the context a current activity.
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        call(medallia, "showForm", "form-12");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertEquals("Form form-12", shadowOf(form).getTitle().toString());
    }
}
