/*
 * Abstract BaseAdapter backed by a List. Count, item and id come from the list and the position,
 * and subclasses supply item binding through addItemData and cached view creation through
 * loadWithCache. getViewHolder reuses the holder stored in a view's tag, or builds a new one
 * reflectively.
 */
package com.jalviren.androidutils.commons.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 以 List 为数据、以布局 itemResId 为列表项的适配器
 */
public abstract class BaseArrayAdapter<T> extends BaseAdapter {

    protected List<T> data;
    /** 为 true 时每个位置只创建一次列表项，存于 viewMap */
    protected boolean useCache = false;
    protected LayoutInflater inflater;
    protected int itemResId;
    /**
     * Keyed by item position; starts empty.
     */
    protected Map<Integer, View> viewMap = new HashMap<Integer, View>();

    public BaseArrayAdapter(Context context, int itemResId, List<T> data) {
        this(context, itemResId, data, false);
    }

    public BaseArrayAdapter(Context context, int itemResId, List<T> data, boolean useCache) {
        this.itemResId = itemResId;
        this.data = data;
        this.useCache = useCache;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero items.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when items are inserted or removed.
        return position;
    }

    /**
     * 把第 position 项的数据填入列表项 view
     */
    protected abstract void addItemData(View view, T data, int position);

    /**
     * useCache 时取得第 position 项的列表项
     */
    protected abstract View loadWithCache(int position, View convertView, T data);

    /**
     * 取得 view 的 holder：tag 已是 holderClass 时直接返回，否则用 view 新建一个 holderClass（它会替换 tag）。<br>
     * holderClass 为本适配器的非静态内部类，构造方法为 (View)。
     */
    protected BaseViewHolder getViewHolder(View view, Class<? extends BaseViewHolder> holderClass) {
        Object tag = view.getTag();
        // isInstance is false for a null tag or a tag of another type, and those cases create a
        // new holder.
        if (holderClass.isInstance(tag)) {
            return (BaseViewHolder) tag;
        }
        try {
            // Uses the first declared constructor, so holderClass should declare only one. For a
            // non-static inner class its parameters are (outer adapter, View), hence the arguments
            // this and view.
            Constructor<?> constructor = holderClass.getDeclaredConstructors()[0];
            // Allows private holder constructors.
            constructor.setAccessible(true);
            return (BaseViewHolder) constructor.newInstance(this, view);
        } catch (ReflectiveOperationException e) {
            // Reflection failures, including exceptions thrown inside the holder constructor,
            // become unchecked.
            throw new IllegalStateException(e);
        }
    }

}
