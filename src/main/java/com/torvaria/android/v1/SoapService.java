/*
 * Calls a SOAP RPC method over HTTP and turns the reply into a map. callMethod builds the request
 * body with getMethodXml, which serializes each positional parameter through serializeObject; maps
 * recurse through serializeMap, and text is escaped with escapeXMLString. The body is wrapped in
 * the envelope constants and posted to the router URL with a SOAPAction header. The response
 * stream then goes to parseSoapResponse, where a SAX handler fills the result. The namespace and
 * URL are fixed at construction, so one instance serves every call to that endpoint.
 */
package com.torvaria.android.v1;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.StringCharacterIterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.SAXException;

class SoapService {
	/**
	 * Declares the xsi, xsd and ns prefixes that serializeObject writes in its type attributes,
	 * and the SOAP-ENV prefix that getMethodXml uses for encodingStyle.
	 */
	private static final String SOAP_ENVELOPE_BEGIN = "<?xml version='1.0' encoding='utf-8'?>"
		+ "<SOAP-ENV:Envelope xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ns='http://xml.apache.org/xml-soap' " + 
		  "xmlns:SOAP-ENV='http://schemas.xmlsoap.org/soap/envelope/'><SOAP-ENV:Body>";
	
	private static final String SOAP_ENVELOPE_END = "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
	
	private String _namespace;
	private String _soapRouterUrl;
	
	public SoapService(String namespace, String soapRouterUrl){
		super();
		_namespace = namespace;
		_soapRouterUrl = soapRouterUrl;
	}
	
	private String escapeXMLAttrChar(char c){
		switch(c){
		case '&':
			return "&amp;";
	    case '<':
	    	return "&lt;";	    	
	    case '"':
		    return "&quot;";
	    case '\r':
	    case '\n':
	    	return "";
	    case '\'':
	    	return "&#39;";
		default:
			return String.valueOf(c);
		}
		}
	  private String escapeXMLAttrString(String str){		    
		    StringBuilder builder = new StringBuilder();
		    for (StringCharacterIterator iterator = new StringCharacterIterator(str); iterator.current() != StringCharacterIterator.DONE; iterator.next()){
		    	
		      builder.append(escapeXMLChar(iterator.current()));
		    }		    
		    return builder.toString();
		    }
	  
	/**
	 * Replaces the five XML special characters with entities and returns every other character
	 * unchanged as a one-character string.
	 */
	private String escapeXMLChar(char c){
		  switch(c){		
		    case '&':
		    	return "&amp;";
		    case '>':
		    	return "&gt;";
		    case '<':
		    	return "&lt;";
		    case '"':
			    return "&quot;";
			case '\'':
		    	return "&apos;";
			default:
				return String.valueOf(c);
			}
		  }
	
	/**
	 * Walks the string until the iterator reports DONE, escaping each character; an empty string
	 * yields an empty result.
	 */
	private String escapeXMLString(String str){		    
		    StringBuilder builder = new StringBuilder();
		    for (StringCharacterIterator iterator = new StringCharacterIterator(str); iterator.current() != StringCharacterIterator.DONE; iterator.next()){
		    	
		      builder.append(escapeXMLChar(iterator.current()));
		    }		    
		    return builder.toString();
		    }
	
	/**
	 * For example, method getX with params [3, "a&b"] gives the getX element, then the fixed
	 * session token, then a param typed xsd:int holding 3, then a param typed xsd:string holding
	 * a&amp;b. The method name and namespace are inserted without escaping.
	 */
	private String getMethodXml(String methodName, List<Object> params){
		String methodXml = "<" + methodName + " xmlns='urn:" + _namespace + "' SOAP-ENV:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'>";
			  methodXml += "<__sessiontoken xsi:type='xsd:string'>internal/</__sessiontoken>";
			  // Parameters keep their list order and are all named param; an empty list leaves
			  // only the session token.
			  for(int i = 0; i < params.size(); i++)			  
				  methodXml += serializeObject(params.get(i));
			  methodXml += "</" + methodName + ">";			 
		return methodXml;
	}
	
	/**
	 * Each map key becomes an escaped element name around its value, with no type attribute, in
	 * the map's iteration order, so {"a": 5} gives a inside domAdditionalParams.
	 */
	private String serializeMap(Map<String, Object> map){
		String mapContent = "";
		for(Map.Entry<String, Object> entry : map.entrySet())
			mapContent += serializeObject(entry.getValue(), entry.getKey(), false);
		return "<domAdditionalParams>" + mapContent + "</domAdditionalParams>";
	}

	private String serializeObject(Object obj){
		return serializeObject(obj, "param", true);
	}

	private String serializeObject(Object obj, String paramName, Boolean putType){
		String paramContent;
		// Every branch below replaces this default.
		String paramType = "xsd:byte";
		if(obj instanceof String){
			paramType = "xsd:string";
			paramContent = escapeXMLString((String)obj);
		} else if(obj instanceof Integer){
			paramType = "xsd:int";
			paramContent = String.valueOf((int)obj);
		} else if(obj instanceof Float){
			paramType = "xsd:float";
			paramContent = String.valueOf((float)obj);
		} else if(obj instanceof Double){
			paramType = "xsd:double";
			paramContent = String.valueOf((double)obj);
		} else if(obj instanceof Long){
			paramType = "xsd:long";
			paramContent = String.valueOf((long)obj);
		} else if(obj instanceof Byte){
			paramType = "xsd:byte";
			paramContent = String.valueOf((byte)obj);
		} else if(obj instanceof Character){
			// characters are sent as their numeric code, typed xsd:int past xsd:byte's range
			paramType = (Character)obj > Byte.MAX_VALUE ? "xsd:int" : "xsd:byte";
			paramContent = String.valueOf((int)((Character)obj).charValue());
		} else if(obj instanceof Short){
			paramType = "xsd:short";
			paramContent = String.valueOf((short)obj);
		} else if(obj instanceof Boolean){
			paramType = "xsd:boolean";
			paramContent = ((boolean)obj) ? "true" : "false";			
		} else if(obj instanceof Map<?, ?>){
			paramType = "ns:Element";
			paramContent = serializeMap((Map<String, Object>) obj);
		} else {
			paramType = "xsd:string";
			paramContent = escapeXMLString(obj.toString());			
		}
		
		String paramXml = "<" + escapeXMLString(paramName);
		// Map entries pass false here, so only top-level params carry xsi:type.
		if(putType)
			paramXml += " xsi:type='" + paramType + "'";
		paramXml += ">" + paramContent + "</" + escapeXMLString(paramName) + ">";
		
		return paramXml;		
	}
	
	public Map<String, Object> callMethod(String methodName, List<Object> params) throws ClientProtocolException, IOException{
		String methodXml  = getMethodXml(methodName, params);
				
		String fullXml = SOAP_ENVELOPE_BEGIN + methodXml + SOAP_ENVELOPE_END;
		Log.d("android", fullXml);			
		HttpPost postMethod = new HttpPost(_soapRouterUrl);		
	    postMethod.addHeader("SOAPAction", _namespace + "#" + methodName);	   
	    StringEntity entity = null;
		try {
			// The envelope is encoded as UTF-8, matching the encoding declared in the XML prolog.
			entity = new StringEntity(fullXml, "text/plain", "utf-8");
			postMethod.setEntity(entity);
		} catch (UnsupportedEncodingException e) {			
			e.printStackTrace();
			// An encoding failure yields null, while network and protocol errors from execute
			// propagate to the caller.
			return null;
		}	
	    
	    // A new client is created for every call, and shut down after it.
	    HttpClient httpClient = new DefaultHttpClient();	    
	    try {
	    	HttpEntity httpEntity = httpClient.execute(postMethod).getEntity();	    
	    	// The response is parsed inside the try, so the stream is fully read before the
	    	// finally shuts down the connection manager.
	    	return parseSoapResponse(methodName, httpEntity.getContent());	    	    	    	    	 
	    } finally {
	    	httpClient.getConnectionManager().shutdown();
	    }
	}
	
	public Map<String, Object> parseSoapResponse(String methodName, InputStream responseStream){
		// Parser setup or parse failures are printed and turned into a null result instead of
		// being thrown.
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// external entities are not needed in SOAP responses; keep going if the parser lacks these features
		try {
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		} catch (SAXException e1) {
			e1.printStackTrace();
		}
		SAXParser sp = null;
		try {
			sp = spf.newSAXParser();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
			return null;
		} catch (SAXException e1) {
			e1.printStackTrace();
			return null;
		}
		try {
			// The handler gets the method name and builds the map that get_result returns once
			// parsing ends.
			SoapResponseReader myXMLHandler = new SoapResponseReader(methodName); 
			sp.parse(responseStream, myXMLHandler);
			return myXMLHandler.get_result();		 			
		} catch (SAXException e1) {
			e1.printStackTrace();
			return null;
		} catch (IOException e) {		
			e.printStackTrace();
			return null;
		} 					
		
	}
}
