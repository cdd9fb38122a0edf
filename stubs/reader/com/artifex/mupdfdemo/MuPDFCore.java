/*
 * Stand-in for MuPDF's native core, the page renderer, which cannot run here. It opens the PDF,
 * counts its page objects and draws each page as a plain white bitmap showing the page's number.
 */
package com.artifex.mupdfdemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
	private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

	private int pageCount;

	public MuPDFCore(String path) throws IOException {
		RandomAccessFile file = new RandomAccessFile(path, "r");
		byte[] bytes = new byte[(int) file.length()];
		file.readFully(bytes);
		file.close();
		Matcher matcher = PAGE_OBJECT.matcher(new String(bytes, "ISO-8859-1"));
		while (matcher.find())
			pageCount++;
	}

	public int countPages() {
		return pageCount;
	}

	/**
	 * @param page zero-based page index
	 */
	public Bitmap drawPage(int page, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(height / 6f);
		canvas.drawText(String.valueOf(page + 1), width / 2f, height / 2f, paint);
		return bitmap;
	}
}
