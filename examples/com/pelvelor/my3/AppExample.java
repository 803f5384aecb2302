package com.pelvelor.my3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evsatec.insights.Analytics;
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
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

/**
 * Does the React Native bridge's part, since its JS engine can't run here: with the stubs/ server
 * up and the SDK pointed at it, Robolectric starts the app from its manifest; this resumes an
 * activity on a ReactApplicationContext, asks the app's packages for their modules and calls their
 * @ReactMethods by name through React Native's own method wrapper. Run: mvn -q -Pexamples test -Dtest='*Example'
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        // Port 0 lets the OS pick a free port, which the next line reads back.
        HttpServer server = StubServer.start(0);
        System.setProperty("evsatec.baseUrl", "http://localhost:" + server.getAddress().getPort() + "/v2/");
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The SDK's setup finishes off the main thread and registers the connectivity receiver
        // last, so its presence means setup is done.
        while (!shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))) {
            Thread.sleep(20);
        }

        ReactApplicationContext context = new ReactApplicationContext(app);
        // A resumed activity gives the modules a current activity to show the form's dialog on.
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        // getPackages is protected on ReactNativeHost, so it is reached by reflection.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        for (ReactPackage reactPackage : (List<ReactPackage>) getPackages.invoke(app.getReactNativeHost())) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                System.out.println("module " + module.getName());
                // Every module is offered both names; call skips a module without a @ReactMethod
                // of that name.
                call(module, "initialiseEvsatec", "party-42");
                call(module, "showForm", "form-7");
            }
        }
        // Runs the UI work the calls posted, so the form's dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("form shown: " + shadowOf(form).getTitle());

        // Android runs the service that flush started on the service's worker thread.
        Intent started = shadowOf(app).getNextStartedService();
        NetworkIntentService service = Robolectric.buildIntentService(NetworkIntentService.class, started).create().get();
        Method onHandleIntent = NetworkIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        // get() waits for the handling to finish and rethrows its failure wrapped in an
        // ExecutionException.
        Executors.newSingleThreadExecutor().submit(() -> onHandleIntent.invoke(service, started)).get();
        int left;
        // Room refuses the main thread, so the count is read on another one; a count of 0 means
        // the upload emptied the store.
        while ((left = Executors.newSingleThreadExecutor().submit(() -> Analytics.getInstance().getCount()).get()) > 0) {
            Thread.sleep(50);
        }
        System.out.println("events left on the device: " + left);
        server.stop(0);
    }

    private static void call(NativeModule module, String name, Object argument) throws Exception {
        for (Method method : module.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
                System.out.println(module.getName() + "." + name + "(\"" + argument + "\")");
                // false makes this an asynchronous method call.
                new JavaMethodWrapper(new JavaModuleWrapper(null, new ModuleHolder(module)), method, false)
                        .invoke(null, JavaOnlyArray.of(argument));
            }
        }
    }
}
