package com.valrarix.demo.baseutils.bean;

/**
 * 分组列表Bean必须实现的字段
 */
public interface BaseStickyBean {

    /**
     * 获取悬停项<p/>
     * 一般为分组名称如：A、B、C、D
     *
     * @return 悬停项
     */
    String getStickyItem();
}
