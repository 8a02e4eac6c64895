/*
 * Groups the device's external media-store images into albums by bucket display name and feeds
 * them to a list or grid. Each cell shows an album's cover, name and image count. The constructor
 * runs the query once, so later media changes appear only in a new adapter.
 */
package com.fenronix.wirelessdongguan.photo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.photo.util.ImageBucket;
import com.fenronix.wirelessdongguan.photo.util.ImageItem;
import com.fenronix.wirelessdongguan.utils.BaseTools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册列表：手机里的图片按所在相册分组，每个相册显示第一张图、名称和张数
 */
public class FolderAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Filled once in the constructor and empty when the query returns no cursor.
	 */
	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();

	public FolderAdapter(Context c) {
		mContext = c;
		// The linked map keeps albums in the order their first row arrives. Because rows come
		// newest first, albums sort by their most recently modified image.
		LinkedHashMap<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		Cursor cursor = c.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column indexes follow the projection: 0 is the id, 1 the file path and 2 the
				// album name. Albums sharing a display name fold into one entry.
				String name = cursor.getString(2);
				ImageBucket bucket = bucketMap.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					bucketMap.put(name, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				bucket.imageList.add(item);
				// count always equals the size of imageList, since both grow together here.
				bucket.count++;
			}
			cursor.close();
		}
		buckets.addAll(bucketMap.values());
	}

	@Override
	public int getCount() {
		return buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled cell already holds its ViewHolder in its tag, so views are built only for new
		// cells.
		if (convertView == null) {
			holder = new ViewHolder();
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			// The thumbnail is a 100 dp square, which is 300 pixels at density 3.0.
			int size = BaseTools.dip2px(mContext, 100);
			holder.imageView = new ImageView(mContext);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			layout.addView(holder.imageView, new LinearLayout.LayoutParams(size, size));
			holder.nameText = new TextView(mContext);
			holder.nameText.setGravity(Gravity.CENTER);
			layout.addView(holder.nameText);
			layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
			layout.setTag(holder);
			convertView = layout;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageBucket bucket = buckets.get(position);
		holder.nameText.setText(bucket.bucketName + "(" + bucket.count + ")");
		// get(0) cannot fail because a bucket is only created when an image is added to it, and
		// that image is the album's newest. The file scheme lets the image loader read a local
		// path.
		BaseTools.loadImage(mContext, "file://" + bucket.imageList.get(0).imagePath, holder.imageView, null);
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameText;
	}
}
