package com.dravera.pas.platform.logicaladdress.model;

import java.util.*;

/**
 * Stand-in for the host platform: a logical address, elements 'name', 'name:Type' or '[n]' joined by '/'.
 */
public class Link {

	private final List<String> _elements;

	public Link(String text) {
		this(List.of(text.split("/")));
	}

	private Link(List<String> elements) {
		_elements = elements;
	}

	public String getInstance() {
		return last().split(":")[0];
	}

	public String getType() {
		return last().substring(last().indexOf(':') + 1);
	}

	public boolean contains(Link other) {
		return Collections.indexOfSubList(_elements, other._elements) >= 0;
	}

	/** The run of oldLink's elements replaced by newLink's; this link when oldLink is absent. */
	public Link replace(Link oldLink, Link newLink) {
		int start = Collections.indexOfSubList(_elements, oldLink._elements);
		if (start < 0) {
			return this;
		}
		List<String> elements = new ArrayList<>(_elements.subList(0, start));
		elements.addAll(newLink._elements);
		elements.addAll(_elements.subList(start + oldLink._elements.size(), _elements.size()));
		return new Link(elements);
	}

	public boolean isArrayElement() {
		return last().startsWith("[");
	}

	public Link removeTail() {
		return new Link(_elements.subList(0, _elements.size() - 1));
	}

	private String last() {
		return _elements.get(_elements.size() - 1);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Link && other.toString().equals(toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return String.join("/", _elements);
	}
}
