package com.torvaria.android.v1;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the methodNameResponse element of a SOAP reply into a map: each child's local name to its
 * text, a child with children of its own becoming a nested map. The result is null until that
 * element is met.
 */
class SoapResponseReader extends DefaultHandler {
	private final String _responseName;
	/**
	 * The maps open inside the response element, innermost on top; empty outside that element.
	 */
	private final Deque<Map<String, Object>> _open = new ArrayDeque<Map<String, Object>>();
	/**
	 * Reset at every start and end tag, so only a leaf's own text survives; text between a
	 * parent's children is dropped.
	 */
	private final StringBuilder _text = new StringBuilder();
	private Map<String, Object> _result;

	public SoapResponseReader(String methodName){
		_responseName = methodName + "Response";
	}

	public Map<String, Object> get_result(){
		return _result;
	}

	/**
	 * Without namespace awareness SAX passes an empty localName; then the prefix is cut from
	 * qName, so "soap:Body" gives "Body" and "Body" stays "Body".
	 */
	private static String localName(String localName, String qName){
		return localName != null && localName.length() > 0 ? localName : qName.substring(qName.indexOf(':') + 1);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes){
		String name = localName(localName, qName);
		// Only the first response element is read; a second one nested inside it becomes an
		// ordinary child.
		if(_result == null && name.equals(_responseName)){
			_result = new LinkedHashMap<String, Object>();
			_open.push(_result);
		} else if(!_open.isEmpty()){
			Map<String, Object> child = new LinkedHashMap<String, Object>();
			// A repeated child name replaces the earlier entry but keeps its place in the order.
			_open.peek().put(name, child);
			_open.push(child);
		}
		_text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length){
		if(!_open.isEmpty())
			_text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName){
		if(_open.isEmpty())
			return;
		// Popping the response element empties the stack, so later elements are ignored.
		Map<String, Object> closed = _open.pop();
		// A child with no children of its own stands for its text.
		if(!_open.isEmpty() && closed.isEmpty())
			_open.peek().put(localName(localName, qName), _text.toString());
		_text.setLength(0);
	}
}
