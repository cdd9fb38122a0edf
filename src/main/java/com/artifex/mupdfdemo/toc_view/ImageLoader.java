package com.artifex.mupdfdemo.toc_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.artifex.mupdfdemo.MuPDFCore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Page thumbnails of the reader's document, drawn off the main thread by its page renderer and
 * kept in memory.
 */
public class ImageLoader
{
	/**
	 * Thumbnails are 160 by 224 pixels, a 5:7 shape.
	 */
	private static final int THUMB_WIDTH = 160, THUMB_HEIGHT = 224;
	/**
	 * One static thread serves every loader, so only one page is drawn at a time.
	 */
	private static final ExecutorService renderer = Executors.newSingleThreadExecutor();

	private MuPDFCore core;
	private Map<String, Bitmap> thumbnails = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	/**
	 * @param context the reader whose document the thumbnails show
	 */
	public ImageLoader(Context context)
	{
		// The context must be a MuPDFActivity whose core is already open.
		core = ((MuPDFActivity) context).core;
	}

	/**
	 * @param page zero-based page index. The view's tag holds the page last asked for, so a
	 *            recycled cell never gets an older cell's thumbnail.
	 */
	public void DisplayImage(final String page, final ImageView imageView)
	{
		imageView.setTag(page);
		// A page not yet drawn sets null, which clears a recycled view's old thumbnail.
		imageView.setImageBitmap(thumbnails.get(page));
		// A drawn page is not queued again. A page asked for again before its first drawing ends
		// is queued again.
		if (thumbnails.containsKey(page))
			return;
		renderer.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap thumbnail = core.drawPage(Integer.parseInt(page), THUMB_WIDTH, THUMB_HEIGHT);
				// Thumbnails are never removed while the loader lives.
				thumbnails.put(page, thumbnail);
				imageView.post(new Runnable() {
					@Override
					public void run() {
						if (page.equals(imageView.getTag()))
							imageView.setImageBitmap(thumbnail);
					}
				});
			}
		});
	}
}
