package com.torvaria.android.v1;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * Calls a method on the stubs/ server's SOAP router and prints the map it answers.
 * Run: mvn -q -Pexamples test -Dtest='*Example'
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoapExample {

    @Test
    public void run() throws Exception {
        // Port 0 lets the OS pick a free port, which the next line reads back.
        HttpServer router = StubServer.start(0);
        SoapService service = new SoapService("users", "http://localhost:" + router.getAddress().getPort() + "/soap");
        // The arguments are a string that needs XML escaping, a number, a char, a boolean and a
        // map.
        System.out.println("reply: " + service.callMethod("getUser",
                Arrays.<Object>asList("Ann & co", 42, 'A', true, Collections.singletonMap("lang", "en"))));
        // stop(0) stops at once without waiting for open exchanges.
        router.stop(0);
    }
}
