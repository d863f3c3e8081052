/*
 * Keeps bitmaps in a thread-safe map keyed by name, and can write them all to a folder or wrap
 * them as drawables. needToSync is a flag that callers set and read.
 */
package com.tordefen.ms.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class BitmapMemoryCacheUtil {
	boolean needToSync = false;
	private ConcurrentMap<String, Bitmap> memoryCache = new ConcurrentHashMap<String, Bitmap>();
	
	/**
	 * 保存图片到内存缓存
	 * @param key 关键字
	 * @param value 图片
	 * @return 该关键字之前对应的图片
	 */
	public Bitmap saveToMemory(String key,Bitmap value) {
		// A null bitmap, or a key rejected by StringUtil.isNull, leaves the cache unchanged and
		// returns null, as does the first insert for a key.
		Bitmap previous = null;
		if (value != null && !StringUtil.isNull(key))
			previous =  memoryCache.put(key, value);
		return previous;
	}
	
	/**
	 * 根据关键字取出缓存中的图片
	 * @param key
	 */
	public Bitmap getFromMemory(String key){
		return memoryCache.get(key);
	}
	
	/**
	 * 将所有的图片写入basePath目录中
	 */
	public void saveAllToFile(String basePath){
		// The ConcurrentHashMap key set tolerates puts made during iteration; entries added
		// meanwhile may or may not be written.
		Set<String> keySet = memoryCache.keySet();
		Iterator<String> ite = keySet.iterator();
		if(ite != null){
			while(ite.hasNext()){
				String keyS = ite.next();
				//如果关键字不为空并且文件夹中不存在该图片，则保存图片
				if(!StringUtil.isNull(keyS) && !ViewUtil.existInDirectory(basePath, keyS))
					ViewUtil.saveBitmap(basePath, keyS, memoryCache.get(keyS));
			}
		}
	}
	
	public List<BitmapDrawable> toList(){
		// Stays null when the cache is empty, so callers get null rather than an empty list.
		List<BitmapDrawable> res = null;
		Set<String> keySet = memoryCache.keySet();
		if(keySet != null && keySet.size() > 0){
			Iterator<String> ite = keySet.iterator();
			if(ite != null){
				res = new ArrayList<BitmapDrawable>();
				while(ite.hasNext()){
					res.add(new BitmapDrawable(memoryCache.get(ite.next())));
				}
			}
		}
		return res;
	}
	
	public void setNeedToSync(boolean needToSync) {
		this.needToSync = needToSync;
	}

	public boolean getNeedToSync(){
		return needToSync;
	}
	
	
	
}
