// Stand-in for the outside SOAP client's SoapObject (org.ksoap2.serialization): an element with a namespace, a name and ordered properties (text or nested SoapObject).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final List<String> propertyNames = new ArrayList<String>();
	private final List<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}

	public int getPropertyCount() {
		return propertyValues.size();
	}

	/** 第 index 个属性：文本子元素为其文字，带子元素的为 SoapObject */
	public Object getProperty(int index) {
		return propertyValues.get(index);
	}

	public Object getProperty(String name) {
		int i = propertyNames.indexOf(name);
		if (i < 0)
			throw new RuntimeException("illegal property: " + name);
		return propertyValues.get(i);
	}

	public String getPropertyName(int index) {
		return propertyNames.get(index);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append("{");
		for (int i = 0; i < propertyNames.size(); i++)
			sb.append(propertyNames.get(i)).append("=").append(propertyValues.get(i)).append("; ");
		return sb.append("}").toString();
	}
}
