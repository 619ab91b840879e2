/*
 * A fence line as parsed from the fence's lines JSON: its points in order, plus both end points as
 * strings.
 */
package com.welnevio.qnapex.mapareamodule.data;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * 一条围栏线。fristPoint/lastPoint 是首尾点的 LatLng.toString()，删除时按 fristPoint 查找。
 */
public class Line {
    public String fristPoint;
    public List<LatLng> line;
    public String lastPoint;
}
