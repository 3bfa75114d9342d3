package com.neusoft.android.pdf.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 读取序列化的笔迹信息（PathInfo）：只接受笔迹信息所含的类，其他类不加载、不创建。
 */
public class PathInfoInputStream extends ObjectInputStream {
	private static final Set<String> CLASSES = new HashSet<String>(Arrays.asList(
			"com.neusoft.android.pdf.data.PathInfo", "com.neusoft.android.sign.paintutil.Stroke",
			"java.util.ArrayList", "java.util.HashMap", "java.lang.Number", "java.lang.Integer",
			"java.lang.Float", "[J", "[[J"));

	public PathInfoInputStream(InputStream in) throws IOException {
		super(in);
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		if (!CLASSES.contains(desc.getName())) {
			throw new InvalidClassException(desc.getName(), "不是笔迹信息");
		}
		return super.resolveClass(desc);
	}
}
