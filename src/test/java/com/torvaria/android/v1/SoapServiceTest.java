package com.torvaria.android.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A plain Application, so none of the app's own start-up code runs under these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoapServiceTest {
    private final MockWebServer router = new MockWebServer();
    private SoapService service;

    @Before
    public void startRouter() throws IOException {
        router.start();
        // The service name gives the urn:users namespace and the users# SOAPAction prefix checked
        // below.
        service = new SoapService("users", router.url("/soap").toString());
    }

    @After
    public void stopRouter() throws IOException {
        router.shutdown();
    }

    @Test
    public void callMethodSendsTypedEscapedParamsAndReturnsTheReplyAsAMap() throws Exception {
        router.enqueue(new MockResponse().setBody("<?xml version='1.0'?><SOAP-ENV:Envelope xmlns:SOAP-ENV='http://schemas.xmlsoap.org/soap/envelope/'>"
                + "<SOAP-ENV:Body><ns1:getUserResponse xmlns:ns1='urn:users'><status>ok &amp; done</status>"
                + "<user><id>7</id><name>Ann</name></user></ns1:getUserResponse></SOAP-ENV:Body></SOAP-ENV:Envelope>"));

        // One argument of each kind. A char goes as xsd:byte with its code ('A' is 65), and a map
        // goes as ns:Element.
        Map<String, Object> reply = service.callMethod("getUser", Arrays.<Object>asList(
                "a<b & 'c'", 7, 'A', 2.5, true, Collections.singletonMap("k", "v"), "Zoë Ωμέγα"));

        RecordedRequest request = router.takeRequest();
        assertEquals("users#getUser", request.getHeader("SOAPAction"));
        String envelope = request.getBody().readUtf8();
        for (String part : Arrays.asList(
                "<getUser xmlns='urn:users' ",
                "<__sessiontoken xsi:type='xsd:string'>internal/</__sessiontoken>",
                "<param xsi:type='xsd:string'>a&lt;b &amp; &apos;c&apos;</param>",
                "<param xsi:type='xsd:int'>7</param>",
                "<param xsi:type='xsd:byte'>65</param>",
                "<param xsi:type='xsd:double'>2.5</param>",
                "<param xsi:type='xsd:boolean'>true</param>",
                "<param xsi:type='ns:Element'><domAdditionalParams><k>v</k></domAdditionalParams></param>",
                "<param xsi:type='xsd:string'>Zoë Ωμέγα</param>")) {
            assertTrue(part, envelope.contains(part));
        }

        // Leaf text arrives as strings, so id is "7", not 7. Nested elements become nested maps,
        // and entities come back unescaped.
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", "7");
        user.put("name", "Ann");
        Map<String, Object> expected = new LinkedHashMap<>();
        expected.put("status", "ok & done");
        expected.put("user", user);
        assertEquals(expected, reply);
    }

    @Test
    public void aBrokenReplyGivesNullAndANetworkFailureAnIOException() throws Exception {
        // A truncated reply gives null instead of an exception.
        assertNull(service.parseSoapResponse("getUser", new ByteArrayInputStream("<getUserResponse><id>7".getBytes("UTF-8"))));
        // With the router down, the call must throw IOException rather than return null.
        router.shutdown();
        try {
            service.callMethod("getUser", Collections.emptyList());
            fail();
        } catch (IOException expected) {
        }
    }
}
