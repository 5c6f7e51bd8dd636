/*
 * Holds Java source text in memory as a compiler file object and returns it unchanged, whatever
 * the encoding flag.
 */
package com.bridabex.common;

import java.net.URI;

import javax.tools.SimpleJavaFileObject;

/**
 * 内存中的Java源文件，供 CompilerUtil 编译
 */
public class StringObject extends SimpleJavaFileObject {
	private final String content;

	public StringObject(String className, String content) {
		super(URI.create("string:///" + className.replace('.', '/') + Kind.SOURCE.extension), Kind.SOURCE);
		this.content = content;
	}

	@Override
	public CharSequence getCharContent(boolean ignoreEncodingErrors) {
		return content;
	}
}
