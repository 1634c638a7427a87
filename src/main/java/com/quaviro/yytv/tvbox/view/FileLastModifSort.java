/*
 * Orders files by last-modified time, oldest first, and returns 1, 0 or -1 from explicit
 * comparisons instead of subtracting the long timestamps.
 */
package com.quaviro.yytv.tvbox.view;

import java.io.File;
import java.util.Comparator;

/**
 * @ClassName: FileLastModifSort
 * @Description: 按最后修改时间升序排列文件
 */
class FileLastModifSort implements Comparator<File> {
	@Override
	public int compare(File file1, File file2) {
		return file1.lastModified() > file2.lastModified() ? 1 : (file1
				.lastModified() == file2.lastModified() ? 0 : -1);
	}
}
