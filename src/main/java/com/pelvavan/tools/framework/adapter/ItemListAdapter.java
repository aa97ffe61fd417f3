/*
 * Abstract list adapter base that keeps its items in a List and answers BaseAdapter's count and
 * item queries from it. Subclasses also get view lookup, layout inflation, string resources and
 * reflective getter access for building rows. Each method that changes the list then calls
 * notifyDataSetChanged so the attached view redraws, and getList replaces a null list with an
 * empty one on demand.
 */
package com.pelvavan.tools.framework.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 该适配器提供获取子view引用的方法：getTextView()/getImageView()，以及对数据列表的增删改操作。
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {

	/**
	 * Starts empty rather than null, though setList or refresh can put null or the caller's own
	 * list here.
	 */
	private List<T> mDataList = new ArrayList<T>(0);

	private Context mContext;

	private LayoutInflater mInflater;

	public ItemListAdapter(Context context, List<T> list) {
		setContext(context);
		setList(list);
		mInflater = LayoutInflater.from(context);
	}

	@Deprecated
	protected LayoutInflater getInflater() {
		return mInflater;
	}

	protected View inflate(int resource) {
		// Inflated with no parent, so the layout's root layout parameters are not applied.
		return mInflater.inflate(resource, null);
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public T getItem(int position) {
		// Null only when the list is empty; an out-of-range position on a non-empty list throws.
		return getCount() == 0 ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 将传入的字段名首字母换成大写，然后添加get前缀，再通过反射调用该方法获取字段值
	 * 比如传入dept得到getDept方法的返回值，失败时返回null
	 */
	protected Object getFieldValue(String key, int position) {
		Object value = null;
		if (key != null) {
			T t = getItem(position);
			try {
				// Example: key "dept" becomes "getDept". An empty key makes substring throw, and a
				// missing public getter fails the same way; either is caught and logged, giving
				// null.
				String firstCharacter = key.substring(0, 1).toUpperCase();
				key = key.substring(1, key.length());
				key = "get" + firstCharacter + key;
				Method method = t.getClass().getMethod(key);
				if (method != null) {
					value = method.invoke(t);
				}
			} catch (Exception e) {
				Log.e("ItemListAdapter.getFieldValue", e.toString());
			}
		}
		return value;
	}

	protected final TextView getTextView(View parent, int id) {
		return parent.findViewById(id);
	}

	protected final ImageView getImageView(View parent, int id) {
		return parent.findViewById(id);
	}

	/**
	 * 移除元素，除非你清楚自己干了什么 还是建议使用remove(T t)
	 */
	public final boolean remove(int position) {
		// onDelete is asked first, and its answer is returned even when the position is out of
		// range and nothing is removed.
		boolean deleteAllowed = onDelete(position);
		if (deleteAllowed && position >= 0 && position < getCount()) {
			getList().remove(position);
			notifyDataSetChanged();
		}
		return deleteAllowed;
	}

	public void clear() {
		getList().clear();
		notifyDataSetChanged();
	}

	public boolean remove(T t) {
		boolean removed = false;
		if (getList() != null) {
			// Removes only the first equal element, and still reports true when t was not present.
			getList().remove(t);
			notifyDataSetChanged();
			removed = true;
		}
		return removed;
	}

	/**
	 * 当移除一个元素时回调，可以重写这个方法同时删除底层数据，当返回false时，将没有任何改变
	 */
	protected boolean onDelete(int position) {
		return true;
	}

	public void addItems(List<T> list) {
		if (getList() == null) {
			setList(new ArrayList<T>());
		}
		getList().addAll(list);
		notifyDataSetChanged();
	}

	public void addItem(T t) {
		if (t != null) {
			if (getList() == null) {
				setList(new ArrayList<T>());
			}
			getList().add(t);
			notifyDataSetChanged();
		}
	}

	protected Context getContext() {
		return mContext;
	}

	protected void setContext(Context context) {
		this.mContext = context;
	}

	public List<T> getList() {
		if (mDataList == null) {
			setList(new ArrayList<T>());
		}
		return mDataList;
	}

	protected void setList(List<T> list) {
		this.mDataList = list;
	}

	/**
	 * 刷新数据
	 */
	public void refresh(List<T> list) {
		// Copying into the existing list keeps the caller's list out of the adapter. The identity
		// check matters because refresh(getList()) would otherwise clear the list and then add its
		// own, by then empty, contents.
		if (mDataList != null && mDataList != list) {
			mDataList.clear();
			mDataList.addAll(list);
		} else {
			mDataList = list;
		}
		notifyDataSetChanged();
	}

	/**
	 * 根据资源和参数返回字符串
	 */
	public String getString(int resId, Object... args) {
		// args fill the resource's format placeholders.
		return getContext().getString(resId, args);
	}

	/**
	 * 根据资源无参返回指定的字符串
	 */
	protected final String getString(int resId) {
		return getContext().getString(resId);
	}

	public void insert(int index, T t) {
		if (t != null) {
			// An index outside 0 to size throws IndexOutOfBoundsException before any notification.
			getList().add(index, t);
			notifyDataSetChanged();
		}
	}
}
