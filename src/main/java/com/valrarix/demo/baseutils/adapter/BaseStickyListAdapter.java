/*
 * Base adapter for grouped lists shown with the StickyListHeaders library; it also acts as a
 * SectionIndexer for fast scrolling. The constructor computes, once, where each run of equal
 * getStickyItem values starts and the upper-cased first char of each run. getPositionForSection,
 * getSectionForPosition and getSections answer from those two arrays, while getHeaderId reads the
 * first char of each item directly. Subclasses supply the header and row views. With an empty list
 * both arrays stay null.
 */
package com.valrarix.demo.baseutils.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.valrarix.demo.baseutils.bean.BaseStickyBean;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public abstract class BaseStickyListAdapter<T extends BaseStickyBean> extends ListBaseAdapter<T> implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * 段落索引
     */
    private int[] mSectionIndices;
    /**
     * 段落索引处的首字母Char
     */
    private Character[] mSectionLetters;


    public BaseStickyListAdapter(Context context, List<T> list) {
        super(context, list);
        // The arrays describe only the list passed in here. Equal sticky values must sit next to
        // each other, or one value turns into several sections.
        if (!list.isEmpty()) {
            mSectionIndices = getSectionIndices();
            mSectionLetters = getSectionLetters();
        }
    }

    /**
     * 通过数据List获取段落索引
     *
     * @return 段落索引
     */
    private int[] getSectionIndices() {
        List<T> mList = getList();
        ArrayList<Integer> sectionIndices = new ArrayList<>();
        T currBean = mList.get(0);
        String lastFirstName = currBean.getStickyItem();
        sectionIndices.add(0);
        // A new section starts wherever the value differs from the one before it. For example,
        // values A,A,B,B,B,C give indices [0,2,5].
        for (int i = 1; i < mList.size(); i++) {
            currBean = mList.get(i);
            String name = currBean.getStickyItem();
            if (!TextUtils.equals(name, lastFirstName)) {
                lastFirstName = name;
                //获取首字母char从区分段落
                sectionIndices.add(i);
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    /**
     * 通过段落索引拿到首字母Char
     *
     * @return 首字母Char
     */
    private Character[] getSectionLetters() {
        Character[] letters = new Character[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            // Each section's value must be non-empty, since charAt(0) is read. For example, "amy"
            // at index 0 and "bob" at index 2 give 'A' and 'B'.
            letters[i] = Character.toUpperCase(getList().get(mSectionIndices[i]).getStickyItem().charAt(0));
        }
        return letters;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the char code of the first char, not upper-cased, so "Bob" gives 66 and
        // "bob" gives 98. Rows sharing a first char share a header.
        return getList().size() == 0 ? 0 : getList().get(position).getStickyItem().charAt(0);
    }

    @Override
    public abstract View getHeaderView(int position, View convertView, ViewGroup parent);

    @Override
    public abstract View initView(int position, View convertView, ViewGroup parent);

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped. With [0,2,5], section 7 becomes 2 and returns
        // position 5, while section -1 becomes 0 and returns 0.
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the first section that starts after the position and returns the one before it.
        // With [0,2,5], position 3 stops at i=2 and gives 1, and position 6 finds none and gives
        // 2.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }
}
